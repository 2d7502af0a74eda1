/*
 * Converts a JSON string into a LocalTime and accepts either a full offset date-time or a bare
 * time. The offset form is tried first, and if that fails the text is parsed as a plain time.
 */
package com.ralberel.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;
import java.time.LocalTime;
import java.time.OffsetDateTime;

public class CustomLocalTimeDeserializer extends StdDeserializer<LocalTime> {

    public CustomLocalTimeDeserializer() {
        this(null);
    }

    public CustomLocalTimeDeserializer(Class<?> vc) {
        super(vc);
    }


    @Override
    public LocalTime deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        String dateString = parser.getText();
        try{
            //先按照OffsetDateTime格式（2021-10-29T15:55:05.000+00:00）解析字符串
            OffsetDateTime dateTime = OffsetDateTime.parse(dateString);
            // The offset is dropped without any conversion, so 2022-03-01T08:30:00+05:00 yields
            // 08:30.
            return dateTime.toLocalTime();
        }catch (Exception e){
            //失败则按照正常LocalTime格式（15:55:05）解析字符串
            return LocalTime.parse(dateString);
        }
    }
}
