/*
 * Every session, SQL query and factory here is a proxy that dispatches on the method name alone.
 */
package host;

import com.liferay.petra.function.UnsafeConsumer;
import com.liferay.portal.kernel.dao.orm.Criterion;
import com.liferay.portal.kernel.dao.orm.DynamicQuery;
import com.liferay.portal.kernel.dao.orm.DynamicQueryFactory;
import com.liferay.portal.kernel.dao.orm.DynamicQueryFactoryUtil;
import com.liferay.portal.kernel.dao.orm.Order;
import com.liferay.portal.kernel.dao.orm.OrderFactory;
import com.liferay.portal.kernel.dao.orm.OrderFactoryUtil;
import com.liferay.portal.kernel.dao.orm.Projection;
import com.liferay.portal.kernel.dao.orm.ProjectionFactory;
import com.liferay.portal.kernel.dao.orm.ProjectionFactoryUtil;
import com.liferay.portal.kernel.dao.orm.Property;
import com.liferay.portal.kernel.dao.orm.PropertyFactory;
import com.liferay.portal.kernel.dao.orm.PropertyFactoryUtil;
import com.liferay.portal.kernel.dao.orm.QueryUtil;
import com.liferay.portal.kernel.dao.orm.RestrictionsFactory;
import com.liferay.portal.kernel.dao.orm.RestrictionsFactoryUtil;
import com.liferay.portal.kernel.dao.orm.SQLQuery;
import com.liferay.portal.kernel.dao.orm.Session;
import com.liferay.portal.kernel.model.BaseModel;
import com.liferay.portal.kernel.util.StringUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.IntPredicate;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * Stands in for the portal's Hibernate layer: sessions over plain JDBC, that
 * set an entity's columns by name through its setters, and dynamic queries
 * that filter, order, limit or count in memory the rows a session reads.
 */
public class JdbcSession {

	public static Session open(Connection connection) {
		return Host.proxy(
			Session.class,
			(proxy, method, arguments) -> switch (method.getName()) {
				case "apply" -> {
					((UnsafeConsumer<Connection, Exception>)arguments[0]).accept(
						connection);

					yield null;
				}
				case "close" -> {
					connection.close();

					yield null;
				}
				// Any other method, such as createSQLQuery or createSynchronizedSQLQuery, builds a
				// query from its first argument, and the two behave the same.
				default -> _createSQLQuery(connection, (String)arguments[0]);
			});
	}

	public static void setFactories() {
		InvocationHandler invocationHandler =
			(proxy, method, arguments) -> switch (method.getName()) {
				case "asc", "desc" -> {
					Comparator<Object> comparator = Comparator.comparing(
						model -> _get(model, (String)arguments[0]));

					yield new Term(
						null,
						method.getName().equals("asc") ? comparator :
							comparator.reversed());
				}
				case "forClass" -> new InMemoryDynamicQuery(
					(Class<?>)arguments[0],
					(ClassLoader)arguments[arguments.length - 1]);
				case "forName" -> Host.proxy(
					Property.class,
					(property, criterionMethod, values) -> _criterion(
						criterionMethod.getName(), (String)arguments[0],
						values[0]));
				case "rowCount" -> new Term(null, null);
				default -> _criterion(
					method.getName(), (String)arguments[0], arguments[1]);
			};

		new DynamicQueryFactoryUtil().setDynamicQueryFactory(
			Host.proxy(DynamicQueryFactory.class, invocationHandler));
		new OrderFactoryUtil().setOrderFactory(
			Host.proxy(OrderFactory.class, invocationHandler));
		new ProjectionFactoryUtil().setProjectionFactory(
			Host.proxy(ProjectionFactory.class, invocationHandler));
		new PropertyFactoryUtil().setPropertyFactory(
			Host.proxy(PropertyFactory.class, invocationHandler));
		new RestrictionsFactoryUtil().setRestrictionsFactory(
			Host.proxy(RestrictionsFactory.class, invocationHandler));
	}

	private static SQLQuery _createSQLQuery(Connection connection, String sql) {
		Map<Integer, Object> parameters = new TreeMap<>();
		Object[] entityClassAndScalar = new Object[2];
		int[] range = {0, Integer.MAX_VALUE};

		return Host.proxy(
			SQLQuery.class,
			(proxy, method, arguments) -> {
				String name = method.getName();

				if (name.equals("addEntity")) {
					entityClassAndScalar[0] = arguments[1];
				}
				else if (name.equals("addScalar")) {
					entityClassAndScalar[1] = arguments[0];
				}
				else if (name.equals("setFirstResult")) {
					range[0] = (Integer)arguments[0];
				}
				else if (name.equals("setMaxResults")) {
					range[1] = (Integer)arguments[0];
				}
				else if (name.startsWith("set")) {
					parameters.put((Integer)arguments[0], arguments[1]);
				}
				else {
					// Any method not handled above runs the query and returns the whole list,
					// including uniqueResult, which in Liferay gives a single object.
					return _list(
						connection.prepareStatement(sql), parameters,
						(Class<?>)entityClassAndScalar[0],
						(String)entityClassAndScalar[1], range);
				}

				return proxy;
			});
	}

	private static Term _criterion(String operator, String name, Object value) {
		IntPredicate intPredicate = switch (operator) {
			case "eq" -> result -> result == 0;
			case "ge" -> result -> result >= 0;
			case "gt" -> result -> result > 0;
			case "le" -> result -> result <= 0;
			case "lt" -> result -> result < 0;
			// Only eq, ge, gt, le and lt are supported; other restrictions such as like, in or
			// isNull throw here, unlike Liferay.
			default -> throw new UnsupportedOperationException(operator);
		};

		return new Term(
			model -> intPredicate.test(_get(model, name).compareTo(value)),
			null);
	}

	private static Comparable<Object> _get(Object model, String name) {
		try {
			Method method = model.getClass().getMethod(
				"get" + StringUtil.upperCaseFirstLetter(name));

			return (Comparable<Object>)method.invoke(model);
		}
		catch (ReflectiveOperationException reflectiveOperationException) {
			throw new IllegalArgumentException(
				name, reflectiveOperationException);
		}
	}

	private static List<Object> _list(
			PreparedStatement preparedStatement, Map<Integer, Object> parameters,
			Class<?> entityClass, String scalar, int[] range)
		throws Exception {

		for (Map.Entry<Integer, Object> entry : parameters.entrySet()) {
			preparedStatement.setObject(entry.getKey() + 1, entry.getValue());
		}

		ResultSet resultSet = preparedStatement.executeQuery();
		ResultSetMetaData resultSetMetaData = resultSet.getMetaData();

		List<Object> list = new ArrayList<>();

		for (int row = 0; (list.size() < range[1]) && resultSet.next();
			 row++) {

			if (row < range[0]) {
				continue;
			}

			if (entityClass == null) {
				list.add(resultSet.getObject(scalar));

				continue;
			}

			BaseModel<?> baseModel =
				(BaseModel<?>)entityClass.getConstructor().newInstance();

			for (int i = 1; i <= resultSetMetaData.getColumnCount(); i++) {
				String setterName =
					"set" + resultSetMetaData.getColumnLabel(i).replace("_", "");

				for (Method method : entityClass.getMethods()) {
					if (method.getName().equalsIgnoreCase(setterName) &&
						(method.getParameterCount() == 1)) {

						method.invoke(baseModel, resultSet.getObject(i));
					}
				}
			}

			baseModel.resetOriginalValues();

			list.add(baseModel);
		}

		preparedStatement.close();

		return list;
	}

	private static class InMemoryDynamicQuery implements DynamicQuery {

		@Override
		public DynamicQuery add(Criterion criterion) {
			_predicate = _predicate.and(((Term)criterion).predicate());

			return this;
		}

		@Override
		public DynamicQuery addOrder(Order order) {
			_comparator = _comparator.thenComparing(((Term)order).comparator());

			return this;
		}

		@Override
		public void compile(Session session) {
			// Reads the whole table named after the model's simple class name, then applies
			// criteria, order and limits in memory instead of in SQL.
			_sqlQuery = session.createSynchronizedSQLQuery(
				"select * from " + _modelClass.getSimpleName());

			_sqlQuery.addEntity(_modelClass.getSimpleName(), _modelImplClass);
		}

		@Override
		public List list() {
			Stream<Object> stream = _sqlQuery.list().stream().filter(
				_predicate
			).sorted(
				_comparator
			);

			if (_count) {
				return List.of(stream.count());
			}

			if (_start != QueryUtil.ALL_POS) {
				stream = stream.skip(_start).limit(_end - _start);
			}

			return stream.toList();
		}

		@Override
		public List list(boolean unmodifiable) {
			// The flag is ignored; toList and List.of both give unmodifiable lists.
			return list();
		}

		@Override
		public void setLimit(int start, int end) {
			_start = start;
			_end = end;
		}

		@Override
		public DynamicQuery setProjection(Projection projection) {
			// Any non-null projection counts rows, whatever kind of projection it is.
			_count = projection != null;

			return this;
		}

		@Override
		public DynamicQuery setProjection(
			Projection projection, boolean useColumnAlias) {

			return setProjection(projection);
		}

		private InMemoryDynamicQuery(
				Class<?> modelClass, ClassLoader classLoader)
			throws ClassNotFoundException {

			_modelClass = modelClass;

			_modelImplClass = classLoader.loadClass(
				modelClass.getPackageName() + ".impl." +
					modelClass.getSimpleName() + "Impl");
		}

		private Comparator<Object> _comparator = (model1, model2) -> 0;
		private boolean _count;
		private int _end;
		private final Class<?> _modelClass;
		private final Class<?> _modelImplClass;
		private Predicate<Object> _predicate = model -> true;
		private SQLQuery _sqlQuery;
		private int _start = QueryUtil.ALL_POS;

	}

	private record Term(
		Predicate<Object> predicate, Comparator<Object> comparator)
		implements Criterion, Order, Projection {
	}

}
