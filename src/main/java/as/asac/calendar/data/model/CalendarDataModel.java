package as.asac.calendar.data.model;

import com.liferay.portal.kernel.model.BaseModel;
import com.liferay.portal.kernel.model.StagedModel;

/**
 * The base model interface for the CalendarData service.
 *
 * @generated
 */
public interface CalendarDataModel
	extends BaseModel<CalendarData>, StagedModel {

	public long getCalendarDataId();

	public void setCalendarDataId(long calendarDataId);

	public long getGroupId();

	public void setGroupId(long groupId);

}
