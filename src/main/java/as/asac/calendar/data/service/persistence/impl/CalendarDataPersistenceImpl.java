package as.asac.calendar.data.service.persistence.impl;

import as.asac.calendar.data.exception.NoSuchCalendarDataException;
import as.asac.calendar.data.model.CalendarData;
import as.asac.calendar.data.model.CalendarDataTable;
import as.asac.calendar.data.model.impl.CalendarDataImpl;
import as.asac.calendar.data.model.impl.CalendarDataModelImpl;
import as.asac.calendar.data.service.persistence.CalendarDataPersistence;

import com.liferay.petra.sql.dsl.DSLQueryFactoryUtil;
import com.liferay.petra.sql.dsl.expression.Predicate;
import com.liferay.portal.kernel.dao.orm.FinderCache;
import com.liferay.portal.kernel.dao.orm.QueryUtil;
import com.liferay.portal.kernel.dao.orm.Session;
import com.liferay.portal.kernel.service.persistence.impl.BasePersistenceImpl;
import com.liferay.portal.kernel.util.OrderByComparator;
import com.liferay.portal.kernel.uuid.PortalUUIDUtil;

import java.io.Serializable;

import java.sql.PreparedStatement;
import java.sql.Timestamp;

import java.util.Date;
import java.util.List;

import org.osgi.service.component.annotations.Reference;

/**
 * The persistence implementation for the calendar data service.
 *
 * @generated
 */
public class CalendarDataPersistenceImpl
	extends BasePersistenceImpl<CalendarData>
	implements CalendarDataPersistence {

	public CalendarDataPersistenceImpl() {
		setModelClass(CalendarData.class);
		setModelImplClass(CalendarDataImpl.class);
		setModelPKClass(long.class);
		setTable(CalendarDataTable.INSTANCE);
	}

	@Override
	public int countAll() {
		return dslQueryCount(
			DSLQueryFactoryUtil.count().from(CalendarDataTable.INSTANCE));
	}

	@Override
	public CalendarData create(long calendarDataId) {
		CalendarData calendarData = new CalendarDataImpl();

		calendarData.setNew(true);
		calendarData.setCalendarDataId(calendarDataId);
		calendarData.setUuid(PortalUUIDUtil.generate());

		return calendarData;
	}

	@Override
	public CalendarData fetchByPrimaryKey(Serializable primaryKey) {
		return _fetch(
			CalendarDataTable.INSTANCE.calendarDataId.eq((Long)primaryKey));
	}

	@Override
	public CalendarData fetchByUUID_G(String uuid, long groupId) {
		return _fetch(
			CalendarDataTable.INSTANCE.uuid.eq(uuid).and(
				CalendarDataTable.INSTANCE.groupId.eq(groupId)));
	}

	@Override
	public List<CalendarData> findAll(int start, int end) {
		return _find(null, start, end, null);
	}

	@Override
	public CalendarData findByPrimaryKey(Serializable primaryKey)
		throws NoSuchCalendarDataException {

		CalendarData calendarData = fetchByPrimaryKey(primaryKey);

		if (calendarData == null) {
			throw new NoSuchCalendarDataException(
				_NO_SUCH_ENTITY_WITH_KEY + primaryKey);
		}

		return calendarData;
	}

	@Override
	public CalendarData findByUUID_G(String uuid, long groupId)
		throws NoSuchCalendarDataException {

		CalendarData calendarData = fetchByUUID_G(uuid, groupId);

		if (calendarData == null) {
			throw new NoSuchCalendarDataException(
				_NO_SUCH_ENTITY_WITH_KEY + uuid + ", " + groupId);
		}

		return calendarData;
	}

	@Override
	public List<CalendarData> findByUuid_C(String uuid, long companyId) {
		return findByUuid_C(
			uuid, companyId, QueryUtil.ALL_POS, QueryUtil.ALL_POS, null);
	}

	@Override
	public List<CalendarData> findByUuid_C(
		String uuid, long companyId, int start, int end,
		OrderByComparator<CalendarData> orderByComparator) {

		return _find(
			CalendarDataTable.INSTANCE.uuid.eq(uuid).and(
				CalendarDataTable.INSTANCE.companyId.eq(companyId)),
			start, end, orderByComparator);
	}

	@Override
	public CalendarData remove(Serializable primaryKey)
		throws NoSuchCalendarDataException {

		return remove(findByPrimaryKey(primaryKey));
	}

	@Override
	protected FinderCache getFinderCache() {
		return finderCache;
	}

	@Override
	protected CalendarData removeImpl(CalendarData calendarData) {
		_execute(_SQL_DELETE, calendarData.getCalendarDataId());

		return calendarData;
	}

	@Override
	protected CalendarData updateImpl(CalendarData calendarData) {
		boolean isNew = calendarData.isNew();

		if (!isNew &&
			(fetchByPrimaryKey(calendarData.getCalendarDataId()) == null)) {

			isNew = true;
		}

		Date date = new Date();

		if (isNew && (calendarData.getCreateDate() == null)) {
			calendarData.setCreateDate(date);
		}

		if (!((CalendarDataModelImpl)calendarData).hasSetModifiedDate()) {
			calendarData.setModifiedDate(date);
		}

		_execute(
			isNew ? _SQL_INSERT : _SQL_UPDATE, calendarData.getUuid(),
			calendarData.getGroupId(), calendarData.getCompanyId(),
			new Timestamp(calendarData.getCreateDate().getTime()),
			new Timestamp(calendarData.getModifiedDate().getTime()),
			calendarData.getCalendarDataId());

		calendarData.setNew(false);

		calendarData.resetOriginalValues();

		return calendarData;
	}

	@Reference
	protected FinderCache finderCache;

	private void _execute(String sql, Object... values) {
		Session session = null;

		try {
			session = openSession();

			session.apply(
				connection -> {
					try (PreparedStatement preparedStatement =
							connection.prepareStatement(sql)) {

						for (int i = 0; i < values.length; i++) {
							preparedStatement.setObject(i + 1, values[i]);
						}

						preparedStatement.executeUpdate();
					}
				});
		}
		catch (Exception exception) {
			throw processException(exception);
		}
		finally {
			closeSession(session);
		}
	}

	private CalendarData _fetch(Predicate predicate) {
		List<CalendarData> list = _find(
			predicate, QueryUtil.ALL_POS, QueryUtil.ALL_POS, null);

		if (list.isEmpty()) {
			return null;
		}

		return list.get(0);
	}

	private List<CalendarData> _find(
		Predicate predicate, int start, int end,
		OrderByComparator<CalendarData> orderByComparator) {

		return dslQuery(
			DSLQueryFactoryUtil.select(
				CalendarDataTable.INSTANCE
			).from(
				CalendarDataTable.INSTANCE
			).where(
				predicate
			).orderBy(
				CalendarDataTable.INSTANCE, orderByComparator
			).limit(
				start, end
			));
	}

	private static final String _NO_SUCH_ENTITY_WITH_KEY =
		"No CalendarData exists with the key ";

	private static final String _SQL_DELETE =
		"delete from CalendarData where calendarDataId = ?";

	private static final String _SQL_INSERT =
		"insert into CalendarData (uuid_, groupId, companyId, createDate, " +
			"modifiedDate, calendarDataId) values (?, ?, ?, ?, ?, ?)";

	private static final String _SQL_UPDATE =
		"update CalendarData set uuid_ = ?, groupId = ?, companyId = ?, " +
			"createDate = ?, modifiedDate = ? where calendarDataId = ?";

}
