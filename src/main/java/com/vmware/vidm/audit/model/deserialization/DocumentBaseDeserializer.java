/*
 * Reads JSON into DocumentBase subtypes by handing the work to a private ObjectMapper. The
 * constructor finds every SubtypeProvider through ServiceLoader, logs each one at debug level and
 * registers its subtypes on that mapper, so type information in the JSON can pick a concrete
 * class. Each deserialize call reads the parser's current value as a tree and either converts it
 * or merges it into an existing object. The mapper's introspector skips @JsonDeserialize
 * annotations that name this class, so the inner mapper does not send work back into this
 * deserializer and recurse.
 */
package com.vmware.vidm.audit.model.deserialization;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.fasterxml.jackson.databind.jsontype.TypeDeserializer;
import com.vmware.vidm.audit.model.DocumentBase;

import java.io.IOException;
import java.util.Arrays;
import java.util.ServiceLoader;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Extension of Jackson {@link JsonDeserializer} that can handle deserialization
 * of polymorphic subtypes</p>
 */
public class DocumentBaseDeserializer extends JsonDeserializer<DocumentBase>
{
    private static final Logger logger = LoggerFactory.getLogger(DocumentBaseDeserializer.class);

    private final ObjectMapper mapper;

    public DocumentBaseDeserializer() throws Exception
    {
        mapper = new ObjectMapper();
        // Must be set before any reading; without it, a @JsonDeserialize(using =
        // DocumentBaseDeserializer.class) on DocumentBase would make the inner mapper build
        // another instance of this class and loop.
        mapper.setAnnotationIntrospector(new JsonDeserializeAnnotationIngnoringIntrospector());
        // ServiceLoader.load uses the thread context class loader, and the stream is sequential,
        // so subtypes register in provider order; with debug on, log calls getKnownSubtypes a
        // second time for each provider.
        Stream<Class<? extends DocumentBase>> subtypes = StreamSupport
                .stream(ServiceLoader.load(SubtypeProvider.class).spliterator(), false)
                .map(this::log)
                .flatMap(provider -> provider.getKnownSubtypes().stream());
        subtypes.forEach(mapper::registerSubtypes);
    }

    @Override
    public DocumentBase deserialize(@Nonnull JsonParser parser, @Nonnull DeserializationContext context)
            throws IOException
    {
        return mapper.treeToValue(parser.readValueAsTree(), DocumentBase.class);
    }

    @Override
    public DocumentBase deserialize(@Nonnull JsonParser parser, @Nonnull DeserializationContext context,
                                    @Nonnull DocumentBase target) throws IOException, JsonProcessingException
    {
        // Merges the JSON fields into the given target instead of creating a new object.
        return mapper.readerForUpdating(target).readValue((JsonNode) parser.readValueAsTree());
    }

    @Override
    public Object deserializeWithType(@Nonnull JsonParser parser, @Nonnull DeserializationContext context,
                                      @Nonnull TypeDeserializer typeDeserializer) throws IOException
    {
        // The supplied TypeDeserializer is not used; the inner mapper resolves the subtype from
        // its registered subtypes.
        return deserialize(parser, context);
    }

    @Override
    public boolean isCachable()
    {
        // After construction the only state is the configured mapper, so Jackson may reuse one
        // instance.
        return true;
    }

    private static class JsonDeserializeAnnotationIngnoringIntrospector
            extends JacksonAnnotationIntrospector
    {
        @Override
        public Object findDeserializer(@Nonnull Annotated annotated)
        {
            if (annotated.hasAnnotation(JsonDeserialize.class))
            {
                JsonDeserialize annotation = annotated.getAnnotation(JsonDeserialize.class);
                // Returning null means no custom deserializer, so Jackson falls back to its
                // default bean handling; any other using class is still honored.
                return (annotation.using()) == DocumentBaseDeserializer.class ? null : super.findDeserializer(annotated);
            }
            return super.findDeserializer(annotated);
        }
    }

    private SubtypeProvider log(SubtypeProvider provider)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("Registered : " + provider.getClass() + " -> " +
                    Arrays.toString(provider.getKnownSubtypes().toArray()));
        }
        return provider;
    }
}
