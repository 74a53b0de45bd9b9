/*
 * Jackson deserializer that turns a JSON value into an Exception by handing the parser to a shared
 * mapper from MapperFactory.
 */
package com.vmware.horizon.connector.management.rest.media.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.vmware.horizon.common.utils.MapperFactory;

import java.io.IOException;

public class ExceptionDeserializer extends StdDeserializer<Exception> {
    
    public ExceptionDeserializer() { 
        // Passing null means no handled type is declared to StdDeserializer.
        this(null); 
    } 

    public ExceptionDeserializer(Class<Exception> t) {
        super(t);
    }
    
    @Override
    public Exception deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        return MapperFactory.getPrettyMapper().readValue(p, Exception.class);
    }  
}
