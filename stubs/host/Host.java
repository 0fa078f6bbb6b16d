/*
 * Runs the CalendarData module in a plain JVM. A Felix framework is started once, at class load.
 * One proxy object answers for ten kernel service interfaces through _invoke. An HSQLDB schema is
 * built from tables.sql. The persistence and the services are wired by copying objects into
 * protected fields whose type matches. get builds the singleton under a lock. Tests read
 * exportedStagedModels, indexCommits and indexedDocuments to see what the module did.
 */
package host;

import as.asac.calendar.data.model.CalendarData;
import as.asac.calendar.data.service.CalendarDataLocalService;
import as.asac.calendar.data.service.CalendarDataService;
import as.asac.calendar.data.service.impl.CalendarDataLocalServiceImpl;
import as.asac.calendar.data.service.impl.CalendarDataServiceImpl;
import as.asac.calendar.data.service.persistence.impl.CalendarDataPersistenceImpl;

import com.liferay.exportimport.kernel.lar.ExportImportHelper;
import com.liferay.exportimport.kernel.lar.ManifestSummary;
import com.liferay.exportimport.kernel.lar.PortletDataContext;
import com.liferay.exportimport.kernel.lar.StagedModelDataHandler;
import com.liferay.petra.executor.PortalExecutorManager;
import com.liferay.portal.aop.AopService;
import com.liferay.portal.kernel.dao.db.DB;
import com.liferay.portal.kernel.dao.db.DBManager;
import com.liferay.portal.kernel.dao.db.DBManagerUtil;
import com.liferay.portal.kernel.dao.db.DBType;
import com.liferay.portal.kernel.dao.jdbc.CurrentConnectionUtil;
import com.liferay.portal.kernel.dao.orm.Dialect;
import com.liferay.portal.kernel.dao.orm.DynamicQuery;
import com.liferay.portal.kernel.dao.orm.FinderCache;
import com.liferay.portal.kernel.dao.orm.Property;
import com.liferay.portal.kernel.dao.orm.PropertyFactoryUtil;
import com.liferay.portal.kernel.dao.orm.Session;
import com.liferay.portal.kernel.dao.orm.SessionFactory;
import com.liferay.portal.kernel.model.BaseModelListener;
import com.liferay.portal.kernel.model.ModelListenerRegistrationUtil;
import com.liferay.portal.kernel.model.StagedModel;
import com.liferay.portal.kernel.module.util.SystemBundleProvider;
import com.liferay.portal.kernel.search.Document;
import com.liferay.portal.kernel.search.IndexWriterHelper;
import com.liferay.portal.kernel.util.Portal;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.util.Props;
import com.liferay.portal.kernel.util.PropsUtil;
import com.liferay.portal.kernel.util.ProxyFactory;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

import java.nio.file.Files;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.felix.framework.Felix;

import org.hsqldb.jdbc.JDBCDataSource;

import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;

/**
 * Stands in for the portal: its module framework (an embedded Felix, handed
 * to the kernel as its system bundle), an HSQLDB database made from
 * tables.sql, one object for the kernel services that the module uses, and the
 * wiring that declarative services and AOP do. Its main method is the start.
 */
public class Host implements SystemBundleProvider {

	public static synchronized Host get() {
		try {
			if (_host == null) {
				_host = new Host();

				_host._start();
			}

			return _host;
		}
		catch (Exception exception) {
			throw new IllegalStateException(exception);
		}
	}

	public static void main(String[] arguments) throws Exception {
		try {
			CalendarDataLocalService calendarDataLocalService =
				get().calendarDataLocalService;

			for (String argument : arguments) {
				CalendarData calendarData =
					calendarDataLocalService.createCalendarData(
						calendarDataLocalService.getCalendarDatasCount() + 1);

				calendarData.setGroupId(Long.parseLong(argument));

				calendarDataLocalService.addCalendarData(calendarData);

				calendarData =
					calendarDataLocalService.getCalendarDataByUuidAndGroupId(
						calendarData.getUuid(), calendarData.getGroupId());

				System.out.printf(
					"calendarDataId=%d uuid=%s groupId=%d%n",
					calendarData.getCalendarDataId(), calendarData.getUuid(),
					calendarData.getGroupId());
			}

			System.out.println(
				"count=" + calendarDataLocalService.getCalendarDatasCount());
		}
		finally {
			_felix.stop();
			_felix.waitForStop(0);
		}
	}

	public static <T> T proxy(Class<T> clazz, InvocationHandler handler) {
		return clazz.cast(
			Proxy.newProxyInstance(
				Host.class.getClassLoader(), new Class<?>[] {clazz},
				handler));
	}

	@Override
	public Bundle getSystemBundle() {
		return _felix;
	}

	@Override
	public int order() {
		return 1;
	}

	public PortletDataContext portletDataContext(
		long companyId, long groupId, Date startDate, Date endDate) {

		ManifestSummary manifestSummary = new ManifestSummary();

		return proxy(
			PortletDataContext.class,
			(proxy, method, arguments) -> switch (method.getName()) {
				case "addDateRangeCriteria" -> {
					Property property = PropertyFactoryUtil.forName(
						(String)arguments[1]);

					yield ((DynamicQuery)arguments[0]).add(
						property.ge(startDate)
					).add(
						property.le(endDate)
					);
				}
				case "getCompanyId" -> companyId;
				case "getScopeGroupId" -> groupId;
				default -> manifestSummary;
			});
	}

	public CalendarDataLocalService calendarDataLocalService;
	public final CalendarDataLocalServiceImpl calendarDataLocalServiceImpl =
		new CalendarDataLocalServiceImpl();
	public CalendarDataService calendarDataService;
	public final CalendarDataServiceImpl calendarDataServiceImpl =
		new CalendarDataServiceImpl();
	public final List<StagedModel> exportedStagedModels = new ArrayList<>();
	public int indexCommits;
	public final List<Document> indexedDocuments = new ArrayList<>();

	private void _start() throws Exception {
		Class<?>[] serviceClasses = {
			DB.class, DBManager.class, Dialect.class, ExportImportHelper.class,
			IndexWriterHelper.class, Portal.class, PortalExecutorManager.class,
			Props.class, SessionFactory.class, StagedModelDataHandler.class
		};

		Object services = Proxy.newProxyInstance(
			Host.class.getClassLoader(), serviceClasses, this::_invoke);

		for (Class<?> serviceClass : serviceClasses) {
			_felix.getBundleContext().registerService(
				serviceClass.getName(), services, null);
		}

		PropsUtil.setProps((Props)services);
		DBManagerUtil.setDBManager((DBManager)services);
		new PortalUtil().setPortal((Portal)services);

		// The current connection is always null here.
		new CurrentConnectionUtil().setCurrentConnection(dataSource -> null);

		JdbcSession.setFactories();

		ModelListenerRegistrationUtil.register(
			new BaseModelListener<CalendarData>() {

				@Override
				public void onAfterRemove(CalendarData calendarData) {
					_deletedCalendarDatas.add(calendarData);
				}

			});

		_dataSource.setUrl("jdbc:hsqldb:mem:calendar");

		_dataSource.getConnection().createStatement().execute(
			((DB)services).buildSQL(
				new String(
					CalendarData.class.getResourceAsStream(
						"/META-INF/sql/tables.sql"
					).readAllBytes())));

		CalendarDataPersistenceImpl calendarDataPersistence =
			new CalendarDataPersistenceImpl();

		calendarDataPersistence.setDataSource(_dataSource);
		calendarDataPersistence.setSessionFactory((SessionFactory)services);

		calendarDataLocalService = (CalendarDataLocalService)_aop(
			calendarDataLocalServiceImpl);
		calendarDataService = (CalendarDataService)_aop(
			calendarDataServiceImpl);

		Object[] references = {
			calendarDataPersistence, calendarDataLocalService,
			calendarDataService, ProxyFactory.newDummyInstance(FinderCache.class)
		};

		for (Object object :
				new Object[] {
					calendarDataPersistence, calendarDataLocalServiceImpl,
					calendarDataServiceImpl
				}) {

			for (Class<?> clazz = object.getClass(); clazz != Object.class;
				 clazz = clazz.getSuperclass()) {

				for (Field field : clazz.getDeclaredFields()) {
					for (Object reference : references) {
						if (Modifier.isProtected(field.getModifiers()) &&
							field.getType().isInstance(reference)) {

							field.setAccessible(true);
							field.set(object, reference);
						}
					}
				}
			}
		}

		calendarDataLocalServiceImpl.setAopProxy(calendarDataLocalService);
		calendarDataServiceImpl.setAopProxy(calendarDataService);
	}

	private Object _aop(AopService aopService) {
		Object aopProxy = Proxy.newProxyInstance(
			Host.class.getClassLoader(), aopService.getAopInterfaces(),
			(proxy, method, arguments) -> {
				try {
					return method.invoke(aopService, arguments);
				}
				catch (InvocationTargetException invocationTargetException) {
					throw invocationTargetException.getCause();
				}
			});

		_felix.getBundleContext().registerService(
			aopService.getAopInterfaces()[0].getName(), aopProxy, null);

		return aopProxy;
	}

	private Object _invoke(Object proxy, Method method, Object[] arguments)
		throws Exception {

		return switch (method.getName()) {
			// Only LONG and DATE are rewritten here, while the portal's DB translates the full set
			// of template types for each database.
			case "buildSQL" -> ((String)arguments[0]).replaceAll(
				"\\bLONG\\b", "BIGINT"
			).replaceAll(
				"\\bDATE\\b", "TIMESTAMP"
			);
			case "closeSession" -> ((Session)arguments[0]).close();
			case "commit" -> indexCommits++;
			case "exportStagedModel" -> exportedStagedModels.add(
				(StagedModel)arguments[1]);
			case "getClassName" -> _classNames.get(
				(int)(long)arguments[0] - 1);
			// Ids are list positions plus one and are kept only in memory: the first name asked
			// for gets 1. The portal stores class names in the database instead.
			case "getClassNameId" -> {
				if (!_classNames.contains(arguments[0])) {
					_classNames.add((String)arguments[0]);
				}

				yield (long)_classNames.indexOf(arguments[0]) + 1;
			}
			case "getClassNames" -> new String[] {CalendarData.class.getName()};
			case "getDB", "getDialect" -> proxy;
			case "getDBType" -> DBType.HYPERSONIC;
			case "getModelDeletionCount" -> _deletedCalendarDatas.stream(
			).filter(
				calendarData ->
					calendarData.getCompanyId() ==
						((PortletDataContext)arguments[0]).getCompanyId()
			).count();
			case "isReferenceWithinExportScope", "supportsLimit" -> true;
			case "openSession" -> JdbcSession.open(_dataSource.getConnection());
			case "transformSQL" -> arguments[0];
			case "updateDocuments" -> indexedDocuments.addAll(
				(Collection<Document>)arguments[1]);
			// Any other method of the ten interfaces does nothing and returns null.
			default -> null;
		};
	}

	private static final Felix _felix;
	private static Host _host;

	static {
		try {
			_felix = new Felix(
				Map.of(
					Constants.FRAMEWORK_STORAGE,
					Files.createTempDirectory("felix").toString()));

			_felix.start();
		}
		catch (Exception exception) {
			throw new ExceptionInInitializerError(exception);
		}
	}

	private final List<String> _classNames = new ArrayList<>();
	private final JDBCDataSource _dataSource = new JDBCDataSource();
	private final List<CalendarData> _deletedCalendarDatas = new ArrayList<>();

}
