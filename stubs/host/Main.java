package host;

import as.asac.calendar.data.model.CalendarData;
import as.asac.calendar.data.service.CalendarDataLocalService;

/**
 * The start: runs the module in the stand-in host. For each group id given,
 * creates a calendar data with the next key in that group, adds it, and
 * prints it as read back by its UUID and group; then prints the count.
 */
public class Main {

	public static void main(String[] arguments) throws Exception {
		try {
			CalendarDataLocalService calendarDataLocalService =
				Host.get().calendarDataLocalService;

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
					"calendarDataId=%d uuid=%s groupId=%d createDate=%s%n",
					calendarData.getCalendarDataId(), calendarData.getUuid(),
					calendarData.getGroupId(), calendarData.getCreateDate());
			}

			System.out.println(
				"count=" + calendarDataLocalService.getCalendarDatasCount());
		}
		finally {
			Host.stop();
		}
	}

}
