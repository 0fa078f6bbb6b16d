package as.asac.calendar.data.model;

import com.liferay.portal.kernel.model.PersistedModel;

/**
 * The extended model interface for the CalendarData service.
 *
 * @generated
 */
public interface CalendarData extends CalendarDataModel, PersistedModel {
}
