package app.encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Collections;

import org.junit.Test;

public class FieldDescriptorTest {

    @Test
    public void descriptorsMatchOnNameAndPropertiesAndPrintTheirValues() {
        // Checks FieldDescriptor's value semantics: equal name and property map give equal objects
        // with equal hash codes, and toString lists the property values. A descriptor made by
        // of(name) has no properties, so it prints "[]" and does not equal the tagged one.
        FieldDescriptor tagged = new FieldDescriptor("trainNumber", Collections.singletonMap(Integer.class, 3));
        assertEquals("FieldDescriptor{name=trainNumber, properties=[3]}", tagged.toString());
        assertEquals(tagged, new FieldDescriptor("trainNumber", Collections.singletonMap(Integer.class, 3)));
        assertEquals(tagged.hashCode(), new FieldDescriptor("trainNumber", Collections.singletonMap(Integer.class, 3)).hashCode());
        assertNotEquals(tagged, FieldDescriptor.of("trainNumber"));
        assertEquals("FieldDescriptor{name=trainNumber, properties=[]}", FieldDescriptor.of("trainNumber").toString());
    }
}
