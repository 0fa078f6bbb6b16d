package as.asac.calendar.data.exception;

import com.liferay.portal.kernel.exception.NoSuchModelException;

/**
 * @generated
 */
public class NoSuchCalendarDataException extends NoSuchModelException {

	public NoSuchCalendarDataException(String msg) {
		super(msg);
	}

}
