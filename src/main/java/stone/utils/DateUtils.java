package stone.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The current time, and dates read from text in one pattern (by default the SDK's date and hour).
 */
public class DateUtils {
    private final String pattern;

    public DateUtils() {
        this(GlobalInformations.FORMAT_DATE + " " + GlobalInformations.FORMAT_HOUR);
    }

    public DateUtils(String pattern) {
        this.pattern = pattern;
    }

    public Date now() {
        return new Date();
    }

    public Date fromDate(String text) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
    }
}
