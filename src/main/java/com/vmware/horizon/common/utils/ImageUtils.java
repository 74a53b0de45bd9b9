/*
 * Reads uploaded images, checks the declared byte size and the pixel dimensions against limits,
 * decodes them with ImageIO and rescales them to fit a Scale's bounds. getImage picks a reader
 * from the declared MIME type and always re-encodes the result as PNG. readImage buffers the
 * bytes, picks a reader by inspecting the content, and returns the original bytes unchanged when
 * no rescaling is needed. Both paths go through scaleImageWithParameters, then scaleImage, then
 * getImageByteData. Read and decode failures become BadImageException with a numeric code, and the
 * readImage path also attaches the original file name as an argument.
 */
package com.vmware.horizon.common.utils;

import com.vmware.horizon.common.api.components.exceptions.InvalidImageSizeException;
import com.vmware.horizon.common.utils.exceptions.BadImageException;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.MemoryCacheImageInputStream;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.springframework.web.multipart.MultipartFile;

@Deprecated
public class ImageUtils {

   private static Logger log = Logger.getLogger(ImageUtils.class);

   public static final String MIME_TYPE_JPEG = "image/jpeg";
   public static final String MIME_TYPE_PNG = "image/png";
   /**
    * getImage maps this progressive-JPEG alias to image/jpeg before looking up a reader.
    */
   public static final String MIME_TYPE_PJPEG = "image/pjpeg";

   /**
    * A 0x0 minimum means the too-small check can never fire, since a scaled side is never
    * negative. A maxScale of 1.0 means a small image keeps its size instead of being enlarged.
    */
   @Deprecated
   public static final Scale SCALE_ORG_LOGO = new Scale(new Dimension(0,0), new Dimension(450, 100), 1.0);
   /**
    * With maxScale 2.0, a 40x40 image is doubled to 80x80 and accepted. A 30x30 image is capped at
    * 60x60, falls below the 80x80 minimum on both sides, and is rejected.
    */
   @Deprecated
   public static final Scale SCALE_APP_ICON = new Scale(new Dimension(80,80), new Dimension(80, 80), 2.0);
   @Deprecated
   public static final Scale SCALE_FAV_ICON = new Scale(new Dimension(0,0), new Dimension(16, 16), 1.0);
   @Deprecated
   public static final Scale SCALE_ORG_MOBILE_LOGO = new Scale(new Dimension(0,0), new Dimension(200, 80), 1.0);
   @Deprecated
   public static final Scale SCALE_MOBILE_WEB_CLIP = new Scale(new Dimension(0,0), new Dimension(512, 512), 1.0);
   @Deprecated
   public static final Scale SCALE_USER_PORTAL_BACKGROUND = new Scale(new Dimension(0,0), new Dimension(1400, 900), 1.0);

   /**
    * Bounds for one image use. ImageUtils reads the fields directly, and maxScale caps enlargement
    * only, never reduction.
    */
   @Deprecated
   public static final class Scale {
      protected Dimension minimum;
      protected Dimension maximum;
      protected double maxScale;

      public Scale(Dimension minimum, Dimension maximum, double maxScale) {
         this.maximum = maximum;
         this.minimum = minimum;
         this.maxScale = maxScale;
      }

      public Dimension getMinimum() {
         return minimum;
      }

      public Dimension getMaximum() {
         return maximum;
      }
   }

  /*
   * Encodes the image as PNG.
   */
   public static byte[] getImageByteData(BufferedImage image) throws IOException {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      ImageIO.write(image, "png", baos);
      return baos.toByteArray();
   }

   /**
    * Each new side is truncated by the int cast, so 333 px at scale 0.3 gives 99, not 100. The
    * scale must leave both sides at least 1 px, or the BufferedImage constructor throws
    * IllegalArgumentException. The output is always ARGB and is drawn with bicubic interpolation.
    */
   public static BufferedImage scaleImage(BufferedImage origImage, double scale) {
      int width = (int)(origImage.getWidth()*scale);
      int height = (int)(origImage.getHeight()*scale);
      BufferedImage resizedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = resizedImage.createGraphics();
      AffineTransform at = AffineTransform.getScaleInstance(scale, scale);
      g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
      g.drawRenderedImage(origImage, at);
      g.dispose();
      return resizedImage;
   }

   /**
    * With a 450x100 maximum, 900x200 gives ratios 0.5 and 0.5 and takes the height branch to
    * 450x100. 900x100 gives 0.5 and 1.0 and takes the width branch to 450x50, so the smaller ratio
    * below 1 makes both sides fit.
    */
   private static BufferedImage scaleImageWithParameters(BufferedImage origImage, Dimension minimum, Dimension maximum,
                                                         double maximumScale, boolean disallowImageIncrease)
         throws BadImageException, InvalidImageSizeException {
      Dimension original = new Dimension(origImage.getWidth(), origImage.getHeight());

      //Scale by the width or height, preferring scale down to scale up
      double widthScale = maximum.getWidth() / original.getWidth();
      double heightScale = maximum.getHeight() / original.getHeight();
      if (widthScale < heightScale && widthScale < 1) {
         return scaleImage(origImage, widthScale);
      } else if (heightScale < 1) {
         return scaleImage(origImage, heightScale);
      } else {
         // This branch runs whenever neither ratio is below 1, which includes an image that
         // already touches the maximum on one side.
         if (disallowImageIncrease) {
            throw new InvalidImageSizeException();
         }
         //Image is enlarged
         double scale = Math.min(widthScale, heightScale);
         scale = Math.min(scale, maximumScale); //do not grow the scale beyond the maximum
         // Rejection needs both scaled sides to fall short of the minimum. An image that reaches
         // the minimum on one side passes.
         if (original.getWidth() * scale < minimum.getWidth() &&
             original.getHeight() * scale < minimum.getHeight()) {
            throw new BadImageException(81203, "Image is too small. Min height=" + minimum.getHeight() + "px width="
                                         + minimum.getWidth() + "px");
         }
         return scaleImage(origImage, scale);
      }
   }

   /**
    * Enlargement is always allowed here, and the result is always PNG bytes, whatever the input
    * format was.
    */
   public static byte[] getScaledImage(BufferedImage image, Scale scale) throws BadImageException, IOException, InvalidImageSizeException {
      byte[] resized = getImageByteData(scaleImageWithParameters(image, scale.minimum, scale.maximum, scale.maxScale, false));
      return resized;
   }

   @Nullable
   public static byte[] getImage(MultipartFile multipartFile, Scale scale) throws BadImageException, InvalidImageSizeException {
      if (multipartFile == null || multipartFile.getName().isEmpty()) {
         return null;
      }

      InputStream inputStream = null;
      try {
         inputStream = multipartFile.getInputStream();
         return getImage(multipartFile.getContentType(), inputStream, multipartFile.getSize(), scale);
      } catch (IOException e) {
         throw new BadImageException(81202, "Unable to read the image", e);
      } finally {
         IOUtils.closeQuietly(inputStream);
      }
   }

  @Nullable
  public static byte[] getImage(String contentType, InputStream inputStream, long size, Scale scale) throws BadImageException, InvalidImageSizeException {

      if (size > MAX_IMAGE_SIZE) {
         throw new BadImageException(81204, "Input image exceeds file size limit of 4MiB");
      }

      ImageReader reader = null;
      try {
         // Only this alias is compared case-insensitively. Any other type is passed to the lookup
         // exactly as given.
         if (contentType.toLowerCase().equals(MIME_TYPE_PJPEG)) {
            contentType = MIME_TYPE_JPEG;
         }

         // Only the first registered reader for the type is tried, and having none is reported as
         // an unreadable image.
         Iterator readers = ImageIO.getImageReadersByMIMEType(contentType);
         if (!readers.hasNext()) {
            if (log.isDebugEnabled()) {
               log.debug("Unable to get reader for MIME type : " + contentType);
            }
            throw new BadImageException(81202, "Unable to read the image");
         }
         else {
            reader = (ImageReader) readers.next();
         }

         reader.setInput(new MemoryCacheImageInputStream(inputStream), true);
         int imageIndex = 0;

         // image size limitation check
         if (reader.getWidth(imageIndex) > MAX_IMAGE_WIDTH || reader.getHeight(imageIndex) > MAX_IMAGE_HEIGHT) {
            throw new BadImageException(81205, "Input image exceeds maximum dimensions of 1024 x 1024 pixels");
         }

         BufferedImage image = reader.read(imageIndex);
         if (image == null) {
            throw new BadImageException(81200, "Not a valid image");
         }

         byte[] resized = getScaledImage(image, scale);
         return resized;
      } catch (FileNotFoundException e) {
         throw new BadImageException(81201, "File not found", e);
      } catch (IndexOutOfBoundsException e) {
         throw new BadImageException(81202, "Unable to read the image", e);
      } catch (IOException e) {
         throw new BadImageException(81202, "Unable to read the image", e);
      } catch (IllegalArgumentException e) {
         throw new BadImageException(81202, "Unable to read the image", e);
      } finally {
         // Disposing the reader frees its resources, but the input stream belongs to the caller
         // and is not closed here.
         if (reader != null) {
            reader.dispose();
         }
      }
   }

   @Nullable
   public static byte[] readImage(@Nonnull MultipartFile multipartFile, @Nonnull Scale scale) throws BadImageException, InvalidImageSizeException {
      try {
         return readImage(multipartFile.getInputStream(), multipartFile.getSize(), multipartFile.getOriginalFilename(), scale);
      } catch (IOException e) {
         BadImageException badImageException = new BadImageException(81202, "Unable to read the image", e);
         badImageException.setArgs(new Object[]{multipartFile.getOriginalFilename()});
         throw badImageException;
      }
   }

   @Nullable
   public static byte[] readImage(@Nonnull InputStream inputStream, long size, String originalFileName, @Nullable Scale scale) throws BadImageException, InvalidImageSizeException {
      return readImage(inputStream, size, originalFileName, scale, false, MAX_IMAGE_SIZE, MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT);
   }

   /**
    * A null maxSize, maxWidth or maxHeight skips that check. This method closes the caller's
    * inputStream in every case.
    */
   @Nullable
   public static byte[] readImage(@Nonnull InputStream inputStream, long size, String originalFileName, @Nullable Scale scale,
                                  boolean disallowImageIncrease, @Nullable Integer maxSize, @Nullable Integer maxWidth,
                                  @Nullable Integer maxHeight) throws BadImageException, InvalidImageSizeException {
      try {
         if (maxSize != null && size > maxSize) {
            BadImageException badImageException = new BadImageException(81204, "Input image exceeds file size limit of 4MiB");
            badImageException.setArgs(new Object[]{originalFileName});
            throw badImageException;
         }

         // The whole stream is buffered so the original bytes can be returned untouched. The size
         // check above relies on the caller's value, not on this length.
         byte[] imageBytes = IOUtils.toByteArray(inputStream);

         MemoryCacheImageInputStream memoryCacheImageInputStream = new MemoryCacheImageInputStream(
               new ByteArrayInputStream(imageBytes));

         try {
            BufferedImage image = null;
            // The reader is chosen by inspecting the bytes, so the declared file name or type
            // plays no part. If no reader matches, image stays null and 81200 is thrown below.
            Iterator<ImageReader> imageReaders = ImageIO.getImageReaders(memoryCacheImageInputStream);
            if (imageReaders.hasNext()) {
               ImageReader imageReader = imageReaders.next();
               try {
                  // The stream is read forward only and metadata is ignored, which is enough
                  // because only frame 0 is decoded.
                  imageReader.setInput(memoryCacheImageInputStream, true, true);
                  if ((maxWidth != null && imageReader.getWidth(0) > maxWidth) || (maxHeight != null && imageReader.getHeight(0) > maxHeight)) {
                     BadImageException badImageException = new BadImageException(81205, "Input image exceeds maximum dimensions of 1024 x 1024 pixels");
                     badImageException.setArgs(new Object[]{originalFileName});
                     throw badImageException;
                  }
                  image = imageReader.read(0, imageReader.getDefaultReadParam());
               } finally {
                  imageReader.dispose();
               }
            }
            if (image == null) {
               BadImageException badImageException = new BadImageException(81200, "Not a valid image");
               badImageException.setArgs(new Object[]{originalFileName});
               throw badImageException;
            }

            // Dimensions are checked from the header before the full decode, and again here.
            if ((maxWidth != null && image.getWidth() > maxWidth) || (maxHeight != null && image.getHeight() > maxHeight)) {
               BadImageException badImageException = new BadImageException(81205, "Input image exceeds maximum dimensions of 1024 x 1024 pixels");
               badImageException.setArgs(new Object[]{originalFileName});
               throw badImageException;
            }

            // Returning imageBytes keeps the upload's own format, while every other path
            // re-encodes as PNG. An exact match on both maximum sides counts as already scaled.
            if (scale == null || (scale.maximum.getHeight() == image.getHeight() && scale.maximum.getWidth() == image.getWidth())) {
               return imageBytes;
            } else {
               return getImageByteData(scaleImageWithParameters(image, scale.minimum, scale.maximum, scale.maxScale, disallowImageIncrease));
            }
         } catch (IOException e) {
            BadImageException badImageException = new BadImageException(81202, "Unable to read the image", e);
            badImageException.setArgs(new Object[]{originalFileName});
            throw badImageException;
         } finally {
            // Both streams are closed quietly, so a close failure cannot hide the result or the
            // exception being thrown.
            if (memoryCacheImageInputStream != null) {
               try {
                  memoryCacheImageInputStream.close();
               } catch (IOException ignore) {
               }
            }

            if (inputStream != null) {
               try {
                  inputStream.close();
               } catch (IOException ignore) {
               }
            }
         }

      } catch (IOException e) {
         BadImageException badImageException = new BadImageException(81202, "Unable to read the image", e);
         badImageException.setArgs(new Object[]{originalFileName});
         throw badImageException;
      }
   }

   /**
    * Defaults used by getImage and the shorter readImage overload. A 4 MiB size limit is 4194304
    * bytes.
    */
   private static final int MAX_IMAGE_WIDTH = 1024;
   private static final int MAX_IMAGE_HEIGHT = 1024;
   private static final int MAX_IMAGE_SIZE = 4 * 1024 * 1024; // 4 Mebibyte
}
