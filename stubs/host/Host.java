package host;

import as.asac.calendar.data.model.CalendarData;
import as.asac.calendar.data.service.CalendarDataLocalService;
import as.asac.calendar.data.service.CalendarDataService;
import as.asac.calendar.data.service.impl.CalendarDataLocalServiceImpl;
import as.asac.calendar.data.service.impl.CalendarDataServiceImpl;
import as.asac.calendar.data.service.persistence.CalendarDataPersistence;
import as.asac.calendar.data.service.persistence.impl.CalendarDataPersistenceImpl;

import com.liferay.portal.aop.AopService;
import com.liferay.portal.kernel.dao.db.DB;
import com.liferay.portal.kernel.dao.db.DBManager;
import com.liferay.portal.kernel.dao.db.DBManagerUtil;
import com.liferay.portal.kernel.dao.db.DBType;
import com.liferay.portal.kernel.dao.jdbc.CurrentConnectionUtil;
import com.liferay.portal.kernel.dao.orm.FinderCache;
import com.liferay.portal.kernel.util.Portal;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.util.Props;
import com.liferay.portal.kernel.util.PropsUtil;
import com.liferay.portal.kernel.util.ProxyFactory;

import java.io.InputStream;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

import java.sql.Connection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hsqldb.jdbc.JDBCDataSource;

import org.osgi.framework.BundleContext;

/**
 * Stands in for the portal that hosts the module: an HSQLDB database in
 * memory made from the module's tables.sql, the kernel utilities that the
 * jobs reach, and the wiring that declarative services and AOP would do.
 */
public class Host {

	public static synchronized Host get() throws Exception {
		if (_host == null) {
			_host = new Host();
		}

		return _host;
	}

	public static <T> T proxy(Class<T> clazz, InvocationHandler handler) {
		return clazz.cast(
			Proxy.newProxyInstance(
				Host.class.getClassLoader(), new Class<?>[] {clazz},
				handler));
	}

	public static void stop() throws Exception {
		FelixSystemBundleProvider.felix.stop();
		FelixSystemBundleProvider.felix.waitForStop(0);
	}

	public void register(Class<?> clazz, Object service) {
		_bundleContext.registerService(clazz.getName(), service, null);
	}

	public final CalendarDataLocalService calendarDataLocalService;
	public final CalendarDataLocalServiceImpl calendarDataLocalServiceImpl =
		new CalendarDataLocalServiceImpl();
	public final CalendarDataService calendarDataService;
	public final CalendarDataServiceImpl calendarDataServiceImpl =
		new CalendarDataServiceImpl();
	public final JDBCDataSource dataSource = new JDBCDataSource();

	private Host() throws Exception {
		dataSource.setUrl("jdbc:hsqldb:mem:calendar");

		PropsUtil.setProps(proxy(Props.class, (proxy, method, args) -> null));

		DB db = proxy(
			DB.class,
			(proxy, method, arguments) -> {
				if (method.getName().equals("getDBType")) {
					return DBType.HYPERSONIC;
				}

				return ((String)arguments[0]).replaceAll(
					"\\bLONG\\b", "BIGINT"
				).replaceAll(
					"\\bDATE\\b", "TIMESTAMP"
				);
			});

		// No transaction holds a connection: SQL updates open their own

		new CurrentConnectionUtil().setCurrentConnection(dataSource -> null);

		DBManagerUtil.setDBManager(
			proxy(
				DBManager.class,
				(proxy, method, arguments) -> {
					if (method.getName().equals("getDB")) {
						return db;
					}

					return DBType.HYPERSONIC;
				}));

		List<String> classNames = Collections.synchronizedList(
			new ArrayList<>());

		new PortalUtil().setPortal(
			proxy(
				Portal.class,
				(proxy, method, arguments) -> {
					String name = method.getName();

					if (name.equals("getClassNameId")) {
						if (!classNames.contains(arguments[0])) {
							classNames.add((String)arguments[0]);
						}

						return (long)classNames.indexOf(arguments[0]) + 1;
					}
					else if (name.equals("getClassName")) {
						return classNames.get((int)(long)arguments[0] - 1);
					}
					else if (name.equals("transformSQL")) {
						return arguments[0];
					}

					throw new UnsupportedOperationException(name);
				}));

		try (InputStream inputStream = CalendarData.class.getResourceAsStream(
				"/META-INF/sql/tables.sql");
			Connection connection = dataSource.getConnection()) {

			connection.createStatement(
			).execute(
				db.buildSQL(new String(inputStream.readAllBytes()))
			);
		}

		CalendarDataPersistenceImpl calendarDataPersistence =
			new CalendarDataPersistenceImpl();

		calendarDataPersistence.setDataSource(dataSource);
		calendarDataPersistence.setSessionFactory(
			new JdbcSessionFactory(dataSource));

		calendarDataLocalService = (CalendarDataLocalService)_aop(
			calendarDataLocalServiceImpl);
		calendarDataService = (CalendarDataService)_aop(
			calendarDataServiceImpl);

		Object[] services = {
			calendarDataPersistence, calendarDataLocalService,
			calendarDataService, ProxyFactory.newDummyInstance(FinderCache.class)
		};

		_inject(calendarDataPersistence, services);
		_inject(calendarDataLocalServiceImpl, services);
		_inject(calendarDataServiceImpl, services);

		calendarDataLocalServiceImpl.setAopProxy(calendarDataLocalService);
		calendarDataServiceImpl.setAopProxy(calendarDataService);

		register(CalendarDataPersistence.class, calendarDataPersistence);
		register(CalendarDataLocalService.class, calendarDataLocalService);
		register(CalendarDataService.class, calendarDataService);
	}

	private Object _aop(AopService aopService) {
		return Proxy.newProxyInstance(
			Host.class.getClassLoader(), aopService.getAopInterfaces(),
			(proxy, method, arguments) -> {
				try {
					return method.invoke(aopService, arguments);
				}
				catch (InvocationTargetException invocationTargetException) {
					throw invocationTargetException.getCause();
				}
			});
	}

	private void _inject(Object object, Object[] services) throws Exception {
		for (Class<?> clazz = object.getClass(); clazz != Object.class;
			 clazz = clazz.getSuperclass()) {

			for (Field field : clazz.getDeclaredFields()) {
				for (Object service : services) {
					if (Modifier.isProtected(field.getModifiers()) &&
						field.getType().isInstance(service)) {
						field.setAccessible(true);
						field.set(object, service);
					}
				}
			}
		}
	}

	private static Host _host;

	private final BundleContext _bundleContext =
		FelixSystemBundleProvider.felix.getBundleContext();

}
