package as.asac.calendar.data.service.impl;

import as.asac.calendar.data.service.base.CalendarDataLocalServiceBaseImpl;

import com.liferay.portal.aop.AopService;

import org.osgi.service.component.annotations.Component;

/**
 * The implementation of the calendar data local service.
 *
 * @see CalendarDataLocalServiceBaseImpl
 */
@Component(
	property = "model.class.name=as.asac.calendar.data.model.CalendarData",
	service = AopService.class
)
public class CalendarDataLocalServiceImpl
	extends CalendarDataLocalServiceBaseImpl {
}
