package as.asac.calendar.data.model.impl;

import as.asac.calendar.data.model.CalendarData;
import as.asac.calendar.data.model.CalendarDataModel;

import com.liferay.exportimport.kernel.lar.StagedModelType;
import com.liferay.portal.kernel.model.impl.BaseModelImpl;
import com.liferay.portal.kernel.util.PortalUtil;

import java.io.Serializable;

import java.util.Date;

/**
 * The base model implementation for the CalendarData service.
 *
 * @generated
 */
public class CalendarDataModelImpl
	extends BaseModelImpl<CalendarData> implements CalendarDataModel {

	@Override
	public Serializable getPrimaryKeyObj() {
		return _calendarDataId;
	}

	@Override
	public void setPrimaryKeyObj(Serializable primaryKeyObj) {
		setCalendarDataId(((Long)primaryKeyObj).longValue());
	}

	@Override
	public Class<?> getModelClass() {
		return CalendarData.class;
	}

	@Override
	public String getModelClassName() {
		return CalendarData.class.getName();
	}

	@Override
	public String getUuid() {
		return _uuid;
	}

	@Override
	public void setUuid(String uuid) {
		_uuid = uuid;
	}

	@Override
	public long getCalendarDataId() {
		return _calendarDataId;
	}

	@Override
	public void setCalendarDataId(long calendarDataId) {
		_calendarDataId = calendarDataId;
	}

	@Override
	public long getGroupId() {
		return _groupId;
	}

	@Override
	public void setGroupId(long groupId) {
		_groupId = groupId;
	}

	@Override
	public long getCompanyId() {
		return _companyId;
	}

	@Override
	public void setCompanyId(long companyId) {
		_companyId = companyId;
	}

	@Override
	public Date getCreateDate() {
		return _createDate;
	}

	@Override
	public void setCreateDate(Date createDate) {
		_createDate = createDate;
	}

	@Override
	public Date getModifiedDate() {
		return _modifiedDate;
	}

	public boolean hasSetModifiedDate() {
		return _setModifiedDate;
	}

	@Override
	public void setModifiedDate(Date modifiedDate) {
		_setModifiedDate = true;

		_modifiedDate = modifiedDate;
	}

	@Override
	public StagedModelType getStagedModelType() {
		return new StagedModelType(
			PortalUtil.getClassNameId(CalendarData.class.getName()));
	}

	@Override
	public Object clone() {
		CalendarDataModelImpl calendarDataImpl = new CalendarDataImpl();

		calendarDataImpl.setUuid(getUuid());
		calendarDataImpl.setCalendarDataId(getCalendarDataId());
		calendarDataImpl.setGroupId(getGroupId());
		calendarDataImpl.setCompanyId(getCompanyId());
		calendarDataImpl.setCreateDate(getCreateDate());
		calendarDataImpl.setModifiedDate(getModifiedDate());

		calendarDataImpl.setNew(isNew());
		calendarDataImpl._setModifiedDate = false;

		return calendarDataImpl;
	}

	@Override
	public CalendarData cloneWithOriginalValues() {
		if (_originalCalendarData == null) {
			return (CalendarData)clone();
		}

		return (CalendarData)_originalCalendarData.clone();
	}

	@Override
	public int compareTo(CalendarData calendarData) {
		return Long.compare(
			getCalendarDataId(), calendarData.getCalendarDataId());
	}

	@Override
	public boolean isEntityCacheEnabled() {
		return true;
	}

	@Override
	public boolean isFinderCacheEnabled() {
		return true;
	}

	@Override
	public void resetOriginalValues() {
		_originalCalendarData = (CalendarDataModelImpl)clone();

		_setModifiedDate = false;
	}

	private long _calendarDataId;
	private long _companyId;
	private Date _createDate;
	private long _groupId;
	private Date _modifiedDate;
	private CalendarDataModelImpl _originalCalendarData;
	private boolean _setModifiedDate;
	private String _uuid;

}
