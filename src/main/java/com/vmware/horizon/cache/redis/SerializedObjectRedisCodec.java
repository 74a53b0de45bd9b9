/*
 * Converts cache keys to and from UTF-8 text and cache values to and from Java serialization bytes
 * for the Redis client, so any serializable object can be stored under a string key. A value that
 * fails to decode is logged and read as null, while a failure to encode throws
 * IllegalStateException.
 */
package com.vmware.horizon.cache.redis;

import com.lambdaworks.redis.codec.RedisCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.annotation.Nullable;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component
public class SerializedObjectRedisCodec implements RedisCodec<String, Object> {

   private static final Logger log = Logger.getLogger(SerializedObjectRedisCodec.class);

   private Charset charset = StandardCharsets.UTF_8;

   @Override
   public String decodeKey(final ByteBuffer bytes) {
      // Decodes from the buffer's current position to its limit, consuming those bytes.
      return charset.decode(bytes).toString();
   }

   @Nullable
   @Override
   public Object decodeValue(final ByteBuffer bytes) {
      try {
         // Copies only the bytes between position and limit; get moves the buffer's position up to
         // its limit.
         byte[] array = new byte[bytes.remaining()];
         bytes.get(array);
         try(ObjectInputStream is = new ObjectInputStream(new ByteArrayInputStream(array))){
            return is.readObject();
         }
      } catch (Exception e) {
         log.fatal("Error decoding value during read from cache: ", e);
      }
      // Reached only when reading failed, so callers see a null value rather than an exception.
      return null;
   }

   @Override
   public ByteBuffer encodeKey(final String key) {
      return charset.encode(key);
   }

   @Override
   public ByteBuffer encodeValue(final Object value) {
      try (ByteArrayOutputStream bytes = new ByteArrayOutputStream();
          ObjectOutputStream os = new ObjectOutputStream(bytes)) {
         os.writeObject(value);
         return ByteBuffer.wrap(bytes.toByteArray());
      }
      catch (IOException e) {
         log.error("Error encoding value during write to cache: ", e);
         throw new IllegalStateException("Unable to encode" + e);
      }
   }
}
