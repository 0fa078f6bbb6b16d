package as.asac.calendar.data.service;

import com.liferay.portal.kernel.service.BaseService;

/**
 * Provides the remote service interface for CalendarData.
 *
 * @generated
 */
public interface CalendarDataService extends BaseService {
}
