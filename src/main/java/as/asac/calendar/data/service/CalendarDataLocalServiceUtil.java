package as.asac.calendar.data.service;

import as.asac.calendar.data.model.CalendarData;

/**
 * Provides the local service utility for CalendarData. This utility wraps <code>as.asac.calendar.data.service.impl.CalendarDataLocalServiceImpl</code> and is an access point for service operations in application layer code running on the local server.
 *
 * @see CalendarDataLocalService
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
