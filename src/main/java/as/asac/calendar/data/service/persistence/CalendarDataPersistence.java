package as.asac.calendar.data.service.persistence;

import as.asac.calendar.data.exception.NoSuchCalendarDataException;
import as.asac.calendar.data.model.CalendarData;

import com.liferay.portal.kernel.service.persistence.BasePersistence;
import com.liferay.portal.kernel.util.OrderByComparator;

import java.util.List;

/**
 * The persistence interface for the calendar data service.
 *
 * @generated
 */
public interface CalendarDataPersistence extends BasePersistence<CalendarData> {

	public int countAll();

	public CalendarData create(long calendarDataId);

	public CalendarData fetchByUUID_G(String uuid, long groupId);

	public List<CalendarData> findAll(int start, int end);

	public CalendarData findByUUID_G(String uuid, long groupId)
		throws NoSuchCalendarDataException;

	public List<CalendarData> findByUuid_C(String uuid, long companyId);

	public List<CalendarData> findByUuid_C(
		String uuid, long companyId, int start, int end,
		OrderByComparator<CalendarData> orderByComparator);

}
