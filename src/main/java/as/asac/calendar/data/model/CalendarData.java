package as.asac.calendar.data.model;

import com.liferay.portal.kernel.model.PersistedModel;

/**
 * The extended model interface for the CalendarData service. Represents a row in the &quot;CalendarData&quot; database table, with each column mapped to a property of this class.
 *
 * @see CalendarDataModel
 * @generated
 */
public interface CalendarData extends CalendarDataModel, PersistedModel {
}
