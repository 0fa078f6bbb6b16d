package as.asac.calendar.data.service.impl;

import as.asac.calendar.data.service.base.CalendarDataServiceBaseImpl;

import com.liferay.portal.aop.AopService;

import org.osgi.service.component.annotations.Component;

/**
 * The implementation of the calendar data remote service.
 */
@Component(service = AopService.class)
public class CalendarDataServiceImpl extends CalendarDataServiceBaseImpl {
}
