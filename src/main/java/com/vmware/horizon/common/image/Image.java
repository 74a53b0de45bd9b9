/*
 * Holds an uploaded image's name, detected format, target specification and raw bytes, and can
 * resize it to fit that specification. anImage is the only way to build one. It takes the format
 * from the file extension, rejects formats the specification does not list, reads the stream into
 * memory and, for icons, checks that at least one image decodes. scale() decodes the bytes, picks
 * a factor, checks the projected size against the specification and replaces the bytes with a PNG
 * rendering. Icons are not scaled.
 */
package com.vmware.horizon.common.image;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.imageio.ImageIO;
import javax.imageio.stream.MemoryCacheImageInputStream;

import net.sf.image4j.codec.ico.ICODecoder;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Models a generic image.
 */
public class Image {

    protected final String imageName;
    protected final ImageFormat imageFormat;
    protected final ImageSpecification specification;
    /**
     * Not final because scale() replaces it with the re-encoded image.
     */
    private byte[] imageBytes;

    private Image(@Nonnull final String imageName, @Nonnull final ImageFormat imageFormat, @Nonnull final ImageSpecification specification, @Nonnull final byte[] imageBytes) {
        this.imageName = imageName;
        this.imageFormat = imageFormat;
        this.specification = specification;
        this.imageBytes = imageBytes;
    }

    @Nonnull
    public byte[] getBytes() throws ImageIOException {
        // Returns the current array itself, not a copy, and it holds the PNG output once scale()
        // has changed it.
        return imageBytes;
    }

    public Image scale()
            throws ImageSpecificationComplianceException,
            ImageIOException {

        // Icons pass through unchanged, so ImageIO never decodes them here.
        if(imageFormat.equals(ImageFormat.ICON)) {
            return this;
        }

        try {
            final ByteArrayInputStream imageImputStream = new ByteArrayInputStream(this.imageBytes);
            final BufferedImage sourceImage = asBufferedImage(imageImputStream);

            final double scale = calculateScalingFactor(sourceImage, specification);

            // An exact factor of 1 keeps the original bytes and format, with no re-encoding.
            if (scale == 1) {
                return this;
            }

            this.imageBytes = scale(sourceImage, scale);

            return this;
        } catch (IOException e) {
            throw new ImageIOException(imageName, imageFormat, e);
        }
    }

    protected double calculateScalingFactor(
            @Nonnull final BufferedImage sourceImage,
            @Nonnull final ImageSpecification specification)
            throws ImageSpecificationComplianceException {

        final double widthScale = ((double) specification.getMaxDimension().getWidth() / (double) sourceImage.getWidth());
        final double heightScale = ((double) specification.getMaxDimension().getHeight() / (double) sourceImage.getHeight());

        double resultScale;
        // When the width ratio is the smaller one and is under maxScaling, it is chosen. Otherwise
        // the height ratio is chosen if it is under maxScaling, or else the larger ratio capped at
        // maxScaling. Example: max 200x100 and source 400x400 give 0.5 and 0.25. The first test
        // fails, and with maxScaling 2 the second picks 0.25, for 100x100. A 50x50 source with
        // maxScaling 1.5 gives 4 and 2, so the last branch yields 1.5.
        if (widthScale < heightScale && widthScale < specification.getMaxScaling()) {
            resultScale = widthScale;
        } else if (heightScale < specification.getMaxScaling()) {
            resultScale = heightScale;
        } else {
            resultScale = Math.min(Math.max(widthScale, heightScale), specification.getMaxScaling());
        }
        
        // Scaling is refused, not clamped, when the projected size falls outside the
        // specification.
        verifyComplianceWithSpecification(sourceImage, specification, resultScale);

        return resultScale;

    }

    private void verifyComplianceWithSpecification(BufferedImage sourceImage, ImageSpecification specification, double resultScale) throws ImageSpecificationComplianceException {
        // Casting truncates, so a 333x333 source at 0.3 projects to 99x99, not 100x100.
        final ImageDimension projectedDimension = new ImageDimension((int) (sourceImage.getWidth() * resultScale), (int) (sourceImage.getHeight() * resultScale));
        if (!specification.isCompliant(projectedDimension)) {
            // Equal min and max dimensions mean a fixed-size specification, which is reported with
            // a message key naming only that one size.
            if(specification.getMaxDimension().equals(specification.getMinDimension())) {
                throw new ImageSpecificationComplianceException("image.cannot.be.scaled.to.spec.fixed.size", new Object[]{imageName, specification.getMaxDimension(), projectedDimension});
            } else {
                throw new ImageSpecificationComplianceException("image.cannot.be.scaled.to.spec", new Object[]{imageName, specification.getMinDimension(), specification.getMaxDimension(), projectedDimension});
            }
        }
    }
    
    private byte[] scale(final BufferedImage sourceImage, final double scale) throws IOException {


        final int widthAfterScaling = (int) (sourceImage.getWidth() * scale);
        final int heightAfterScaling = (int) (sourceImage.getHeight() * scale);
        // ARGB keeps any source transparency. The output is encoded as PNG below, whatever the
        // input format.
        final BufferedImage resizedImage = new BufferedImage(widthAfterScaling,
                heightAfterScaling,
                BufferedImage.TYPE_INT_ARGB);

        final Graphics2D graphics2d = resizedImage.createGraphics();
        final AffineTransform affineTransform = AffineTransform.getScaleInstance(scale, scale);
        graphics2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        graphics2d.drawRenderedImage(sourceImage, affineTransform);
        graphics2d.dispose();

        final ByteArrayOutputStream imageOutputStream = new ByteArrayOutputStream();
        ImageIO.write(resizedImage, "png", imageOutputStream);

        return imageOutputStream.toByteArray();
    }

    @Nonnull
    private BufferedImage asBufferedImage(final ByteArrayInputStream inputStream) throws IOException {
        final BufferedImage sourceImage = ImageIO.read(new MemoryCacheImageInputStream(inputStream));
        // ImageIO.read returns null when no installed reader recognises the data. Turning that
        // into an IOException lets scale() report it as an ImageIOException.
        if (sourceImage == null) {
            throw new IOException("Unable to read as image");
        }

        return sourceImage;
    }

    /**
     * Factory method. Validates input and creates an {@link Image} when valid.
     */
    @Nonnull
    public static Image anImage(@Nonnull final String fileName,
                                @Nonnull final ImageSpecification specification,
                                @Nonnull final InputStream inputStream)
            throws ImageIOException,
            ImageSpecificationComplianceException {
        try {
            // Takes the text after the last dot. With no dot, lastIndexOf gives -1 and the whole
            // name is used. For "Logo.PNG " the lowercased, trimmed extension is "png".
            final int startIndex = fileName.lastIndexOf(".") + 1;
            final ImageFormat imageFormat = ImageFormat.forExtension(
                    fileName.substring(startIndex).toLowerCase().trim()
            );

            // A recognised format that the specification does not allow gets the same message as
            // an unknown extension.
            if (!specification.getFormats().contains(imageFormat)) {
                throw anExceptionForUnsupportedFileExtension(fileName, specification);
            }
            
            try {
                // Reads the whole stream into memory. The stream is not closed here, so closing it
                // stays with the caller.
                final byte[] imageBytes = IOUtils.toByteArray(inputStream);
                if (imageFormat.equals(ImageFormat.ICON)) {
                    validateAsIcon(fileName, imageBytes);
                }
                return new Image(fileName, imageFormat, specification, imageBytes);
            } catch (IOException e) {
                throw new ImageIOException(fileName, imageFormat, e);
            }
            
        } catch (IllegalArgumentException e) {
            // Any IllegalArgumentException raised in this block is reported as an unsupported
            // extension, listing what the specification accepts.
            throw anExceptionForUnsupportedFileExtension(fileName, specification);
        }
    }

    private static void validateAsIcon(
            String imageName,
            byte[] imageBytes) 
            throws ImageSpecificationComplianceException, ImageIOException {
        try(ByteArrayInputStream inputStream = new ByteArrayInputStream(imageBytes)) {
            List<BufferedImage> readImages = ICODecoder.read(inputStream);
            
            // An icon that decodes to no images is a compliance failure, not an I/O one.
            if(readImages.isEmpty()) {
                throw new ImageSpecificationComplianceException("image.not.found.in.icon", new Object[]{imageName});
            }
            
        } catch (IOException e) {
            throw new ImageIOException(imageName, ImageFormat.ICON, e);
        }
    }

    private static ImageSpecificationComplianceException anExceptionForUnsupportedFileExtension(
            String imageName, ImageSpecification specification) {
        return new ImageSpecificationComplianceException(
                    "image.unsupported.file.extension", 
                    new Object[]{imageName, StringUtils.join(getSupportedFileExtensions(specification), ", ")}
            );
    }

    private static List<String> getSupportedFileExtensions(ImageSpecification specification) {
        final List<String> acceptableFileExtensions = new ArrayList<>();
        for (ImageFormat supportedFormat : specification.getFormats()) {
            // Extensions are appended in the specification's format order and repeat if two
            // formats share one. The list is joined with commas for the message.
            acceptableFileExtensions.addAll(supportedFormat.getSupportedExtensions());
        }
        return acceptableFileExtensions;
    }
}
