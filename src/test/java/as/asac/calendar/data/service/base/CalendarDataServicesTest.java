/*
 * Tests the generated CalendarData services against the shared Host, which supplies an in-memory
 * database and the service wiring. Before each test, setUp empties the table and inserts three
 * rows: id 1 (uuid a, group 10, company 100), id 2 (a, 20, 100) and id 3 (b, 10, 200). Every
 * expected id list and count below is derived from those three rows. The tests then call the local
 * service directly, through its actionable, DSL and dynamic queries, and through the export and
 * index helpers.
 */
package as.asac.calendar.data.service.base;

import as.asac.calendar.data.exception.NoSuchCalendarDataException;
import as.asac.calendar.data.model.CalendarData;
import as.asac.calendar.data.model.CalendarDataTable;
import as.asac.calendar.data.service.CalendarDataLocalService;
import as.asac.calendar.data.service.CalendarDataService;

import com.liferay.exportimport.kernel.lar.PortletDataContext;
import com.liferay.petra.sql.dsl.DSLQueryFactoryUtil;
import com.liferay.portal.kernel.dao.orm.ActionableDynamicQuery;
import com.liferay.portal.kernel.dao.orm.ExportActionableDynamicQuery;
import com.liferay.portal.kernel.dao.orm.IndexableActionableDynamicQuery;
import com.liferay.portal.kernel.dao.orm.ProjectionFactoryUtil;
import com.liferay.portal.kernel.dao.orm.RestrictionsFactoryUtil;
import com.liferay.portal.kernel.module.framework.service.IdentifiableOSGiService;
import com.liferay.portal.kernel.search.DocumentImpl;
import com.liferay.portal.kernel.util.ListUtil;
import com.liferay.portal.kernel.util.OrderByComparator;
import com.liferay.portal.kernel.util.OrderByComparatorFactoryUtil;

import host.Host;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class CalendarDataServicesTest {

	@Before
	public void setUp() throws Exception {
		// Host.get returns one Host for the whole run, so rows left by an earlier test stay in the
		// database unless this raw delete clears them.
		_host.calendarDataServiceImpl.runSQL("delete from CalendarData");

		_add(1, "a", 10, 100);
		_add(2, "a", 20, 100);
		_add(3, "b", 10, 200);
	}

	@Test
	public void testActionableDynamicQuery() throws Exception {
		// A company or group of 0 applies no filter, as the first expected list shows. Company 100
		// keeps ids 1 and 2; group 10 keeps ids 1 and 3.
		Assert.assertEquals(List.of(1L, 2L, 3L), _performActions(0, 0));
		Assert.assertEquals(List.of(1L, 2L), _performActions(100, 0));
		Assert.assertEquals(List.of(1L, 3L), _performActions(0, 10));
	}

	@Test
	public void testAddCalendarData() {
		CalendarData calendarData =
			_calendarDataLocalService.fetchCalendarDataByUuidAndGroupId(
				"a", 20);

		// Row 2 was added with no create date, so updateImpl filled it in because the model was
		// new.
		Assert.assertNotNull(calendarData.getCreateDate());

		_calendarDataLocalService.createCalendarData(4).persist();

		// persist stores the fourth row, which raises the count from 3 to 4.
		Assert.assertEquals(4, _calendarDataLocalService.getCalendarDatasCount());
	}

	@Test
	public void testCreateCalendarData() throws Exception {
		CalendarData calendarData =
			(CalendarData)_calendarDataLocalService.createPersistedModel(5L);

		Assert.assertTrue(calendarData.isNew());
		Assert.assertNotNull(calendarData.getUuid());
		Assert.assertEquals(
			6L, _calendarDataLocalService.createCalendarData(6).getPrimaryKeyObj());
		// createPersistedModel and createCalendarData only build new models with a generated uuid.
		// Neither writes to the database, so the count stays at 3.
		Assert.assertEquals(3, _calendarDataLocalService.getCalendarDatasCount());
	}

	@Test
	public void testDeleteCalendarData() throws Exception {
		_calendarDataLocalService.deleteCalendarData(
			_calendarDataLocalService.getCalendarData(1));
		_calendarDataLocalService.deleteCalendarData(2);
		_calendarDataLocalService.deletePersistedModel(
			_calendarDataLocalService.getCalendarData(3));

		Assert.assertEquals(0, _calendarDataLocalService.getCalendarDatasCount());
		// deleteCalendarData goes through findByPrimaryKey, so deleting a key that is already gone
		// throws rather than doing nothing.
		Assert.assertThrows(
			NoSuchCalendarDataException.class,
			() -> _calendarDataLocalService.deleteCalendarData(1));
	}

	@Test
	public void testDSLQuery() {
		CalendarDataTable calendarDataTable = CalendarDataTable.INSTANCE;

		// Only row 2 has a groupId above 10; rows 1 and 3 are in group 10.
		Assert.assertEquals(
			List.of(2L),
			_ids(
				_calendarDataLocalService.dslQuery(
					DSLQueryFactoryUtil.select(
						calendarDataTable
					).from(
						calendarDataTable
					).where(
						calendarDataTable.groupId.gt(10L)
					))));
		Assert.assertEquals(
			2,
			_calendarDataLocalService.dslQueryCount(
				DSLQueryFactoryUtil.count(
				).from(
					calendarDataTable
				).where(
					calendarDataTable.uuid.eq("a")
				)));
	}

	@Test
	public void testDynamicQuery() {
		Assert.assertEquals(
			List.of(2L),
			_ids(
				_calendarDataLocalService.dynamicQuery(
					_calendarDataLocalService.dynamicQuery().add(
						RestrictionsFactoryUtil.ge("groupId", 20L)))));
		// In descending key order the rows are 3, 2, 1. Start 1 (inclusive) to end 2 (exclusive)
		// keeps the second of these, id 2.
		Assert.assertEquals(
			List.of(2L),
			_ids(
				_calendarDataLocalService.dynamicQuery(
					_calendarDataLocalService.dynamicQuery(), 1, 2,
					_descendingOrderByComparator)));
		// groupId < 20 matches rows 1 and 3, which gives 2.
		Assert.assertEquals(
			2,
			_calendarDataLocalService.dynamicQueryCount(
				_calendarDataLocalService.dynamicQuery().add(
					RestrictionsFactoryUtil.lt("groupId", 20L)),
				ProjectionFactoryUtil.rowCount()));
		Assert.assertEquals(
			3,
			_calendarDataLocalService.dynamicQueryCount(
				_calendarDataLocalService.dynamicQuery()));
	}

	@Test
	public void testExportActionableDynamicQuery() throws Exception {
		// Row 7 differs from row 4 only in its group, 20. Row 5 is added and then deleted, so the
		// Host's model listener records it as a removal in company 300.
		_add(4, "a", 10, 300);
		_add(7, "a", 20, 300);
		_calendarDataLocalService.deleteCalendarData(_add(5, "a", 10, 300));

		CalendarData calendarData =
			_calendarDataLocalService.createCalendarData(6);

		calendarData.setCompanyId(300);
		// Because the modified date is set explicitly, updateImpl keeps it at 0 ms. That is before
		// the range start of 1 ms, and row 6 also keeps the default group 0.
		calendarData.setModifiedDate(new Date(0));

		_calendarDataLocalService.addCalendarData(calendarData);

		PortletDataContext portletDataContext = _host.portletDataContext(
			300, 10, new Date(1), new Date(Long.MAX_VALUE));

		ExportActionableDynamicQuery exportActionableDynamicQuery =
			_calendarDataLocalService.getExportActionableDynamicQuery(
				portletDataContext);

		// Of the rows in company 300, only row 4 counts.
		Assert.assertEquals(1, exportActionableDynamicQuery.performCount());

		// The Host counts only removed models whose company matches the context. Deletions in
		// companies 100 and 200 from other tests therefore do not change this 1.
		Assert.assertEquals(
			1,
			portletDataContext.getManifestSummary(
			).getAllModelDeletionCounts());

		exportActionableDynamicQuery.performActions();

		// The double cast turns the Host's List of StagedModel into a List of CalendarData so that
		// _ids can read the keys.
		Assert.assertEquals(
			List.of(4L),
			_ids((List<CalendarData>)(List<?>)_host.exportedStagedModels));
	}

	@Test
	public void testGetCalendarData() throws Exception {
		Assert.assertNotNull(_calendarDataLocalService.getPersistedModel(1L));
		Assert.assertNull(_calendarDataLocalService.fetchCalendarData(9));
		Assert.assertThrows(
			NoSuchCalendarDataException.class,
			() -> _calendarDataLocalService.getCalendarData(9));
	}

	@Test
	public void testGetCalendarDatas() {
		Assert.assertEquals(
			List.of(2L, 3L),
			_ids(_calendarDataLocalService.getCalendarDatas(1, 3)));
		// Start 1 and end 3 skip the first row and stop before the fourth, which leaves ids 2 and
		// 3.
		Assert.assertEquals(3, _calendarDataLocalService.getCalendarDatasCount());
	}

	@Test
	public void testIdentity() throws Exception {
		Assert.assertEquals(
			CalendarDataService.class.getName(),
			((IdentifiableOSGiService)_host.calendarDataService).
				getOSGiServiceIdentifier());

		_host.calendarDataLocalServiceImpl.deactivate();

		// After deactivate, persisting through the service is expected to fail with
		// NullPointerException.
		Assert.assertThrows(
			NullPointerException.class,
			() -> _calendarDataLocalService.createCalendarData(4).persist());

		// The Host is shared, so the proxy is set back here, as Host._start does, for the tests
		// that run later.
		_host.calendarDataLocalServiceImpl.setAopProxy(
			_calendarDataLocalService);
	}

	@Test
	public void testIndexableActionableDynamicQuery() throws Exception {
		IndexableActionableDynamicQuery indexableActionableDynamicQuery =
			_calendarDataLocalService.getIndexableActionableDynamicQuery();

		// Company 100 selects rows 1 and 2, so one empty document is indexed per row.
		indexableActionableDynamicQuery.setCompanyId(100);
		indexableActionableDynamicQuery.setPerformActionMethod(
			(CalendarData calendarData) ->
				indexableActionableDynamicQuery.addDocuments(
					new DocumentImpl()));

		int indexCommits = _host.indexCommits;

		_host.indexedDocuments.clear();

		indexableActionableDynamicQuery.performActions();

		Assert.assertEquals(2, _host.indexedDocuments.size());
		// The Host increments indexCommits on each commit call; one run of performActions is
		// expected to commit once.
		Assert.assertEquals(indexCommits + 1, _host.indexCommits);
	}

	@Test
	public void testRunSQL() {
		// The local and remote service implementations both run SQL against the same table, which
		// leaves only row 3.
		_host.calendarDataLocalServiceImpl.runSQL(
			"delete from CalendarData where calendarDataId = 1");
		_host.calendarDataServiceImpl.runSQL(
			"delete from CalendarData where calendarDataId = 2");

		Assert.assertEquals(1, _calendarDataLocalService.getCalendarDatasCount());
	}

	@Test
	public void testUpdateCalendarData() throws Exception {
		CalendarData calendarData = _calendarDataLocalService.getCalendarData(
			1);

		calendarData.setModifiedDate(new Date(0));

		// The update keeps the explicit date of 0 ms, because updateImpl only stamps modified
		// dates that were not set by hand.
		_calendarDataLocalService.updateCalendarData(calendarData);

		calendarData = _calendarDataLocalService.getCalendarData(1);

		Assert.assertEquals(0, calendarData.getModifiedDate().getTime());

		calendarData.setGroupId(30);

		// The re-fetched model has no explicit modified date, so persist stamps the current time.
		// The next assertion checks that the date is no longer 0.
		calendarData.persist();

		calendarData = _calendarDataLocalService.getCalendarData(1);

		Assert.assertEquals(30, calendarData.getGroupId());
		Assert.assertNotEquals(0, calendarData.getModifiedDate().getTime());
	}

	@Test
	public void testUuidLookups() {
		// uuid b exists only in group 10, so group 20 finds nothing. The fetch returns null and
		// the get throws.
		Assert.assertNull(
			_calendarDataLocalService.fetchCalendarDataByUuidAndGroupId(
				"b", 20));
		Assert.assertThrows(
			NoSuchCalendarDataException.class,
			() -> _calendarDataLocalService.getCalendarDataByUuidAndGroupId(
				"b", 20));
		Assert.assertEquals(
			List.of(1L, 2L),
			_ids(
				_calendarDataLocalService.getCalendarDatasByUuidAndCompanyId(
					"a", 100)));
		// Descending order puts row 2 before row 1, and the range 0 to 1 keeps only that first
		// row.
		Assert.assertEquals(
			List.of(2L),
			_ids(
				_calendarDataLocalService.getCalendarDatasByUuidAndCompanyId(
					"a", 100, 0, 1, _descendingOrderByComparator)));
	}

	private CalendarData _add(
		long calendarDataId, String uuid, long groupId, long companyId) {

		CalendarData calendarData =
			_calendarDataLocalService.createCalendarData(calendarDataId);

		// This replaces the uuid that createCalendarData generated, so the tests can look rows up
		// by a known value.
		calendarData.setUuid(uuid);
		calendarData.setGroupId(groupId);
		calendarData.setCompanyId(companyId);

		return _calendarDataLocalService.addCalendarData(calendarData);
	}

	private List<Long> _ids(List<CalendarData> calendarDatas) {
		return ListUtil.toList(calendarDatas, CalendarData::getCalendarDataId);
	}

	private List<Long> _performActions(long companyId, long groupId)
		throws Exception {

		ActionableDynamicQuery actionableDynamicQuery =
			_calendarDataLocalService.getActionableDynamicQuery();

		List<Long> calendarDataIds = new ArrayList<>();

		actionableDynamicQuery.setCompanyId(companyId);
		actionableDynamicQuery.setGroupId(groupId);
		// An interval of 1 makes the query load and process one row per batch.
		actionableDynamicQuery.setInterval(1);
		actionableDynamicQuery.setPerformActionMethod(
			(CalendarData calendarData) -> calendarDataIds.add(
				calendarData.getCalendarDataId()));

		actionableDynamicQuery.performActions();

		return calendarDataIds;
	}

	private final Host _host = Host.get();
	private final CalendarDataLocalService _calendarDataLocalService =
		_host.calendarDataLocalService;
	/**
	 * The false flag sorts calendarDataId in descending order.
	 */
	private final OrderByComparator<CalendarData> _descendingOrderByComparator =
		OrderByComparatorFactoryUtil.create(
			"CalendarData", "calendarDataId", false);

}
