package as.asac.calendar.data.service.base;

import as.asac.calendar.data.exception.NoSuchCalendarDataException;
import as.asac.calendar.data.model.CalendarData;
import as.asac.calendar.data.service.CalendarDataLocalService;
import as.asac.calendar.data.service.persistence.CalendarDataPersistence;

import com.liferay.portal.kernel.module.framework.service.IdentifiableOSGiService;
import com.liferay.portal.kernel.service.PersistedModelLocalService;
import com.liferay.portal.kernel.util.OrderByComparator;

import host.Host;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class CalendarDataLocalServiceBaseImplTest {

	@Before
	public void setUp() throws Exception {
		_host = Host.get();

		_host.dataSource.getConnection(
		).createStatement(
		).execute(
			"delete from CalendarData"
		);

		_calendarDataLocalService = _host.calendarDataLocalService;
	}

	@Test
	public void testAddCalendarData() throws Exception {
		CalendarData calendarData = _add(1, "a", 10, 100);

		CalendarData stored = _calendarDataLocalService.getCalendarData(1);

		Assert.assertEquals(calendarData.getUuid(), stored.getUuid());
		Assert.assertEquals(10, stored.getGroupId());
		Assert.assertEquals(100, stored.getCompanyId());
		Assert.assertNotNull(stored.getCreateDate());
		Assert.assertNotNull(stored.getModifiedDate());

		calendarData = _calendarDataLocalService.createCalendarData(2);

		calendarData.persist();

		Assert.assertEquals(2, _calendarDataLocalService.getCalendarDatasCount());
	}

	@Test
	public void testCreateCalendarData() throws Exception {
		CalendarData calendarData = _calendarDataLocalService.createCalendarData(
			5);
		CalendarData persistedModel =
			(CalendarData)_calendarDataLocalService.createPersistedModel(6L);

		Assert.assertEquals(5, calendarData.getCalendarDataId());
		Assert.assertTrue(calendarData.isNew());
		Assert.assertNotNull(calendarData.getUuid());
		Assert.assertEquals(6, persistedModel.getCalendarDataId());
		Assert.assertNotEquals(calendarData.getUuid(), persistedModel.getUuid());
		Assert.assertEquals(0, _calendarDataLocalService.getCalendarDatasCount());
	}

	@Test
	public void testDeleteCalendarData() throws Exception {
		_calendarDataLocalService.deleteCalendarData(_add(1, "a", 10, 100));
		_calendarDataLocalService.deleteCalendarData(_add(2, "a", 10, 100).getCalendarDataId());
		_calendarDataLocalService.deletePersistedModel(_add(3, "a", 10, 100));

		Assert.assertEquals(0, _calendarDataLocalService.getCalendarDatasCount());

		try {
			_calendarDataLocalService.deleteCalendarData(1);

			Assert.fail();
		}
		catch (NoSuchCalendarDataException noSuchCalendarDataException) {
		}
	}

	@Test
	public void testGetCalendarData() throws Exception {
		_add(1, "a", 10, 100);

		Assert.assertEquals(
			10,
			((CalendarData)_calendarDataLocalService.getPersistedModel(
				1L)).getGroupId());
		Assert.assertNull(_calendarDataLocalService.fetchCalendarData(2));

		try {
			_calendarDataLocalService.getCalendarData(2);

			Assert.fail();
		}
		catch (NoSuchCalendarDataException noSuchCalendarDataException) {
		}
	}

	@Test
	public void testGetCalendarDatas() throws Exception {
		_add(1, "a", 10, 100);
		_add(2, "a", 10, 100);
		_add(3, "a", 10, 100);

		Assert.assertEquals(
			Arrays.asList(2L, 3L),
			_ids(_calendarDataLocalService.getCalendarDatas(1, 3)));
		Assert.assertEquals(3, _calendarDataLocalService.getCalendarDatasCount());
	}

	@Test
	public void testIdentity() throws Exception {
		Assert.assertArrayEquals(
			new Class<?>[] {
				CalendarDataLocalService.class, IdentifiableOSGiService.class,
				PersistedModelLocalService.class
			},
			_host.calendarDataLocalServiceImpl.getAopInterfaces());
		Assert.assertEquals(
			CalendarDataLocalService.class.getName(),
			_calendarDataLocalService.getOSGiServiceIdentifier());
		Assert.assertTrue(
			_calendarDataLocalService.getBasePersistence() instanceof
				CalendarDataPersistence);

		_host.calendarDataLocalServiceImpl.deactivate();

		try {
			_calendarDataLocalService.createCalendarData(1).persist();

			Assert.fail();
		}
		catch (NullPointerException nullPointerException) {
		}
		finally {
			_host.calendarDataLocalServiceImpl.setAopProxy(
				_calendarDataLocalService);
		}
	}

	@Test
	public void testRunSQL() throws Exception {
		_add(1, "a", 10, 100);

		_host.calendarDataLocalServiceImpl.runSQL(
			"update CalendarData set groupId = 20");

		Assert.assertEquals(
			20, _calendarDataLocalService.getCalendarData(1).getGroupId());
	}

	@Test
	public void testUpdateCalendarData() throws Exception {
		CalendarData calendarData = _add(1, "a", 10, 100);

		Date modifiedDate = new Date(0);

		calendarData.setGroupId(20);
		calendarData.setModifiedDate(modifiedDate);

		_calendarDataLocalService.updateCalendarData(calendarData);

		calendarData = _calendarDataLocalService.getCalendarData(1);

		Assert.assertEquals(20, calendarData.getGroupId());
		Assert.assertEquals(modifiedDate.getTime(), calendarData.getModifiedDate().getTime());

		calendarData.setGroupId(30);

		calendarData.persist();

		calendarData = _calendarDataLocalService.getCalendarData(1);

		Assert.assertEquals(30, calendarData.getGroupId());
		Assert.assertTrue(calendarData.getModifiedDate().after(modifiedDate));
		Assert.assertEquals(1, _calendarDataLocalService.getCalendarDatasCount());
	}

	@Test
	public void testUuidLookups() throws Exception {
		_add(1, "a", 10, 100);
		_add(2, "a", 20, 100);
		_add(3, "a", 30, 200);
		_add(4, "b", 10, 100);

		Assert.assertEquals(
			2,
			_calendarDataLocalService.getCalendarDataByUuidAndGroupId(
				"a", 20
			).getCalendarDataId());
		Assert.assertNull(
			_calendarDataLocalService.fetchCalendarDataByUuidAndGroupId(
				"b", 20));

		try {
			_calendarDataLocalService.getCalendarDataByUuidAndGroupId("b", 20);

			Assert.fail();
		}
		catch (NoSuchCalendarDataException noSuchCalendarDataException) {
		}

		Assert.assertEquals(
			Arrays.asList(1L, 2L),
			_ids(
				_calendarDataLocalService.getCalendarDatasByUuidAndCompanyId(
					"a", 100)));
		Assert.assertEquals(
			Arrays.asList(2L),
			_ids(
				_calendarDataLocalService.getCalendarDatasByUuidAndCompanyId(
					"a", 100, 0, 1,
					new OrderByComparator<CalendarData>() {

						@Override
						public int compare(
							CalendarData calendarData1,
							CalendarData calendarData2) {

							return calendarData2.compareTo(calendarData1);
						}

						@Override
						public String[] getOrderByFields() {
							return new String[] {"calendarDataId"};
						}

					})));
	}

	private CalendarData _add(
		long calendarDataId, String uuid, long groupId, long companyId) {

		CalendarData calendarData =
			_calendarDataLocalService.createCalendarData(calendarDataId);

		calendarData.setUuid(uuid);
		calendarData.setGroupId(groupId);
		calendarData.setCompanyId(companyId);

		return _calendarDataLocalService.addCalendarData(calendarData);
	}

	private List<Long> _ids(List<CalendarData> calendarDatas) {
		return calendarDatas.stream(
		).map(
			CalendarData::getCalendarDataId
		).toList();
	}

	private CalendarDataLocalService _calendarDataLocalService;
	private Host _host;

}
