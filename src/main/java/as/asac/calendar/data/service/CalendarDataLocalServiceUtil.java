package as.asac.calendar.data.service;

import as.asac.calendar.data.model.CalendarData;

/**
 * Provides the local service utility for CalendarData.
 *
 * @generated
 */
public class CalendarDataLocalServiceUtil {

	public static CalendarData addCalendarData(CalendarData calendarData) {
		return _service.addCalendarData(calendarData);
	}

	public static CalendarData updateCalendarData(CalendarData calendarData) {
		return _service.updateCalendarData(calendarData);
	}

	public static void setService(CalendarDataLocalService service) {
		_service = service;
	}

	private static volatile CalendarDataLocalService _service;

}
