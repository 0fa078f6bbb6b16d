package as.asac.calendar.data.service.base;

import as.asac.calendar.data.service.CalendarDataService;

import com.liferay.portal.kernel.module.framework.service.IdentifiableOSGiService;

import host.Host;

import org.junit.Assert;
import org.junit.Test;

public class CalendarDataServiceBaseImplTest {

	@Test
	public void testIdentity() throws Exception {
		Host host = Host.get();

		Assert.assertArrayEquals(
			new Class<?>[] {
				CalendarDataService.class, IdentifiableOSGiService.class
			},
			host.calendarDataServiceImpl.getAopInterfaces());
		Assert.assertEquals(
			CalendarDataService.class.getName(),
			host.calendarDataService.getOSGiServiceIdentifier());
		Assert.assertSame(
			host.calendarDataService,
			host.calendarDataServiceImpl.calendarDataService);
	}

	@Test
	public void testRunSQL() throws Exception {
		Host host = Host.get();

		host.calendarDataLocalService.addCalendarData(
			host.calendarDataLocalService.createCalendarData(99));

		host.calendarDataServiceImpl.runSQL(
			"update CalendarData set groupId = 9 where calendarDataId = 99");

		Assert.assertEquals(
			9,
			host.calendarDataLocalService.getCalendarData(
				99
			).getGroupId());
	}

}
