package host;

import com.liferay.petra.function.UnsafeConsumer;
import com.liferay.portal.kernel.dao.orm.Dialect;
import com.liferay.portal.kernel.dao.orm.SQLQuery;
import com.liferay.portal.kernel.dao.orm.Session;
import com.liferay.portal.kernel.dao.orm.SessionFactory;
import com.liferay.portal.kernel.model.BaseModel;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.sql.DataSource;

/**
 * Stands in for the portal's Hibernate session factory: sessions over plain
 * JDBC that run SQL queries (entities mapped by column name to setters,
 * scalars by label) and hand their connection to writes.
 */
public class JdbcSessionFactory implements Dialect, SessionFactory {

	public JdbcSessionFactory(DataSource dataSource) {
		_dataSource = dataSource;
	}

	@Override
	public void closeSession(Session session) {
		if (session != null) {
			session.close();
		}
	}

	@Override
	public Session getCurrentSession() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Dialect getDialect() {
		return this;
	}

	@Override
	public Session openNewSession(Connection connection) {
		return Host.proxy(
			Session.class,
			(proxy, method, arguments) -> {
				String name = method.getName();

				if (name.equals("apply")) {
					((UnsafeConsumer<Connection, Exception>)arguments[0]).accept(
						connection);
				}
				else if (name.equals("close")) {
					connection.close();
				}
				else if (name.equals("createSynchronizedSQLQuery")) {
					return Host.proxy(
						SQLQuery.class,
						new JdbcSQLQuery(connection, (String)arguments[0]));
				}
				else {
					throw new UnsupportedOperationException(name);
				}

				return null;
			});
	}

	@Override
	public Session openSession() {
		try {
			return openNewSession(_dataSource.getConnection());
		}
		catch (Exception exception) {
			throw new IllegalStateException(exception);
		}
	}

	@Override
	public boolean supportsLimit() {
		return true;
	}

	private static Object _toEntity(ResultSet resultSet, Class<?> entityClass)
		throws Exception {

		BaseModel<?> baseModel =
			(BaseModel<?>)entityClass.getConstructor().newInstance();

		ResultSetMetaData resultSetMetaData = resultSet.getMetaData();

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

		return baseModel;
	}

	private final DataSource _dataSource;

	private static class JdbcSQLQuery implements InvocationHandler {

		@Override
		public Object invoke(Object proxy, Method method, Object[] arguments)
			throws Exception {

			String name = method.getName();

			if (name.equals("addEntity")) {
				_entityClass = (Class<?>)arguments[1];
			}
			else if (name.equals("addScalar")) {
				_scalars.add((String)arguments[0]);
			}
			else if (name.equals("setFirstResult")) {
				_firstResult = (Integer)arguments[0];
			}
			else if (name.equals("setMaxResults")) {
				_maxResults = (Integer)arguments[0];
			}
			else if (name.startsWith("set")) {
				_parameters.put((Integer)arguments[0], arguments[1]);
			}
			else if (name.equals("list")) {
				return _list();
			}
			else {
				throw new UnsupportedOperationException(name);
			}

			return proxy;
		}

		private JdbcSQLQuery(Connection connection, String sql) {
			_connection = connection;
			_sql = sql;
		}

		private List<Object> _list() throws Exception {
			List<Object> list = new ArrayList<>();

			try (PreparedStatement preparedStatement =
					_connection.prepareStatement(_sql)) {

				for (Map.Entry<Integer, Object> entry :
						_parameters.entrySet()) {

					preparedStatement.setObject(
						entry.getKey() + 1, entry.getValue());
				}

				ResultSet resultSet = preparedStatement.executeQuery();

				for (int row = 0;
					 (list.size() < _maxResults) && resultSet.next(); row++) {

					if (row < _firstResult) {
						continue;
					}

					if (_entityClass != null) {
						list.add(_toEntity(resultSet, _entityClass));
					}
					else if (_scalars.size() == 1) {
						list.add(resultSet.getObject(_scalars.get(0)));
					}
					else {
						Object[] values = new Object[_scalars.size()];

						for (int i = 0; i < values.length; i++) {
							values[i] = resultSet.getObject(_scalars.get(i));
						}

						list.add(values);
					}
				}
			}

			return list;
		}

		private final Connection _connection;
		private Class<?> _entityClass;
		private int _firstResult;
		private int _maxResults = Integer.MAX_VALUE;
		private final Map<Integer, Object> _parameters = new TreeMap<>();
		private final List<String> _scalars = new ArrayList<>();
		private final String _sql;

	}

}
