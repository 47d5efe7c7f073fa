/*
 * Checks how DBFlow's Operator turns values into SQL text through its built-in converters, and how
 * single converters treat null and a value of the wrong type.
 */
package com.raizlabs.android.dbflow.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.raizlabs.android.dbflow.sql.language.Operator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.UUID;

/**
 * The built-in converters as DBFlow's holders apply them to the values put into a query.
 */
@RunWith(RobolectricTestRunner.class)
public class TypeConverterTest {

    private static String sql(Object value) {
        // convertValueToString picks the converter for the value's type and quotes the result
        // where the database form is text.
        return Operator.convertValueToString(value);
    }

    @Test
    public void queryValuesBecomeTheirDatabaseForm() {
        // Booleans become 1 and 0, while dates and calendars become epoch milliseconds without
        // quotes.
        assertEquals("1", sql(Boolean.TRUE));
        assertEquals("0", sql(Boolean.FALSE));
        assertEquals("1700000000000", sql(new Date(1700000000000L)));
        assertEquals("1700000000000", sql(new java.sql.Date(1700000000000L)));
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(1700000000000L);
        assertEquals("1700000000000", sql(calendar));
        // The scale is kept ("12.50", not "12.5") and the number is quoted as text, as is the
        // large BigInteger.
        assertEquals("'12.50'", sql(new BigDecimal("12.50")));
        assertEquals("'-12345678901234567890'", sql(new BigInteger("-12345678901234567890")));
        assertEquals("'x'", sql('x'));
        UUID id = UUID.fromString("123e4567-e89b-12d3-a456-426614174000");
        assertEquals("'123e4567-e89b-12d3-a456-426614174000'", sql(id));
    }

    @Test
    public void nullStaysNullAndAWrongTypeIsRefused() {
        // Each converter maps null to null, and Operator then writes the NULL literal.
        assertNull(new BooleanConverter().getDBValue(null));
        assertNull(new DateConverter().getDBValue(null));
        assertNull(new UUIDConverter().getDBValue(null));
        assertEquals("NULL", sql(null));
        try {
            // The converter casts its argument, so a String raises ClassCastException; reaching
            // the next line fails the test.
            new BooleanConverter().getDBValue("true");
            throw new AssertionError("a String is not a Boolean");
        } catch (ClassCastException expected) {
        }
    }
}
