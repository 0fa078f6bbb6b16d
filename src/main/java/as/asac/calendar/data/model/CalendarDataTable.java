package as.asac.calendar.data.model;

import com.liferay.petra.sql.dsl.Column;
import com.liferay.petra.sql.dsl.base.BaseTable;

import java.sql.Types;

import java.util.Date;

/**
 * The table class for the &quot;CalendarData&quot; database table.
 *
 * @generated
 */
public class CalendarDataTable extends BaseTable<CalendarDataTable> {

	public static final CalendarDataTable INSTANCE = new CalendarDataTable();

	public final Column<CalendarDataTable, String> uuid = createColumn(
		"uuid_", String.class, Types.VARCHAR, Column.FLAG_DEFAULT);
	public final Column<CalendarDataTable, Long> calendarDataId = createColumn(
		"calendarDataId", Long.class, Types.BIGINT, Column.FLAG_PRIMARY);
	public final Column<CalendarDataTable, Long> groupId = createColumn(
		"groupId", Long.class, Types.BIGINT, Column.FLAG_DEFAULT);
	public final Column<CalendarDataTable, Long> companyId = createColumn(
		"companyId", Long.class, Types.BIGINT, Column.FLAG_DEFAULT);
	public final Column<CalendarDataTable, Date> createDate = createColumn(
		"createDate", Date.class, Types.TIMESTAMP, Column.FLAG_DEFAULT);
	public final Column<CalendarDataTable, Date> modifiedDate = createColumn(
		"modifiedDate", Date.class, Types.TIMESTAMP, Column.FLAG_DEFAULT);

	private CalendarDataTable() {
		super("CalendarData", CalendarDataTable::new);
	}

}
