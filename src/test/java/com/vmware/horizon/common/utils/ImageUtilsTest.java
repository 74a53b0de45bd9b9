/*
 * Builds blank JPEG and PNG images of chosen sizes in memory. It feeds them to ImageUtils.getImage
 * and readImage with different scale targets and decodes the results to check their dimensions. It
 * also checks the errors for wrong type, size or content. The last test runs the Image builder
 * against ImageSpecification rules.
 */
package com.vmware.horizon.common.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vmware.horizon.common.api.components.exceptions.InvalidImageSizeException;
import com.vmware.horizon.common.image.Image;
import com.vmware.horizon.common.image.ImageSpecification;
import com.vmware.horizon.common.image.ImageSpecificationComplianceException;
import com.vmware.horizon.common.utils.exceptions.BadImageException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** Uploaded images checked, decoded and scaled to the size of their use. */
class ImageUtilsTest {

    /**
     * Encodes an all-black RGB image of the given size in the named ImageIO format.
     */
    private static byte[] image(String format, int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, out);
        return out.toByteArray();
    }

    private static BufferedImage decode(byte[] bytes) throws Exception {
        return ImageIO.read(new ByteArrayInputStream(bytes));
    }

    @Test
    void scalesIntoTheBoxOfEachUse() throws Exception {
        byte[] jpeg = image("jpg", 900, 100);
        // A 900x100 JPEG for the org logo comes back as 450x50: both sides are halved and the
        // aspect ratio is kept.
        BufferedImage logo = decode(ImageUtils.getImage(ImageUtils.MIME_TYPE_PJPEG, new ByteArrayInputStream(jpeg), jpeg.length, ImageUtils.SCALE_ORG_LOGO));
        assertEquals(450, logo.getWidth());
        assertEquals(50, logo.getHeight());

        // A 40x40 icon is doubled to 80 wide.
        BufferedImage icon = decode(ImageUtils.readImage(new ByteArrayInputStream(image("png", 40, 40)), 1, "icon.png", ImageUtils.SCALE_APP_ICON));
        assertEquals(80, icon.getWidth(), "enlarged at most twice");
        // Even doubled, a 30x30 icon is only 60 wide, so it is refused.
        assertThrows(BadImageException.class, () -> ImageUtils.readImage(new ByteArrayInputStream(image("png", 30, 30)), 1, "icon.png", ImageUtils.SCALE_APP_ICON), "too small even when doubled");
        byte[] exact = image("png", 80, 80);
        // An 80x80 icon already fits and comes back byte for byte unchanged.
        assertArrayEquals(exact, ImageUtils.readImage(new ByteArrayInputStream(exact), exact.length, "icon.png", ImageUtils.SCALE_APP_ICON));
    }

    @Test
    void wideIconIsEnlargedOnlyUntilItFitsTheBox() throws Exception {
        // A 60x30 icon is enlarged by 4/3 to 80x40; doubling would have given 120x60, more than
        // the 80 wide box.
        BufferedImage icon = decode(ImageUtils.readImage(new ByteArrayInputStream(image("png", 60, 30)), 1, "icon.png", ImageUtils.SCALE_APP_ICON));
        assertEquals(80, icon.getWidth());
        assertEquals(40, icon.getHeight());
    }

    @Test
    void refusesWhatIsNoImageOrTooLarge() throws Exception {
        byte[] png = image("png", 10, 10);
        // The declared length of 5 MiB is refused, even though the stream holds a small PNG.
        assertThrows(BadImageException.class, () -> ImageUtils.getImage("image/png", new ByteArrayInputStream(png), 5 * 1024 * 1024, ImageUtils.SCALE_FAV_ICON));
        // A text/plain MIME type is refused whatever the bytes are.
        assertThrows(BadImageException.class, () -> ImageUtils.getImage("text/plain", new ByteArrayInputStream(png), png.length, ImageUtils.SCALE_FAV_ICON));
        assertThrows(BadImageException.class, () -> ImageUtils.readImage(new ByteArrayInputStream("no image".getBytes()), 8, "x.png", null));
        byte[] big = image("png", 1100, 10);
        // An org logo 1100 pixels wide is refused.
        assertThrows(BadImageException.class, () -> ImageUtils.getImage("image/png", new ByteArrayInputStream(big), big.length, ImageUtils.SCALE_ORG_LOGO));
        // With the extended overload and true, a 10x10 icon fails with InvalidImageSizeException
        // rather than BadImageException.
        assertThrows(InvalidImageSizeException.class, () -> ImageUtils.readImage(new ByteArrayInputStream(png), png.length, "x.png",
                ImageUtils.SCALE_APP_ICON, true, null, null, null));
    }

    @Test
    void imagesAreFittedToTheirSpecification() throws Exception {
        // Under the LOGO specification, 440x80 is scaled to 220x40 with the aspect ratio kept.
        Image logo = Image.anImage("logo.PNG", ImageSpecification.LOGO, new ByteArrayInputStream(image("png", 440, 80))).scale();
        BufferedImage scaled = decode(logo.getBytes());
        assertEquals(220, scaled.getWidth());
        assertEquals(40, scaled.getHeight());
        // MFA_LOGO fails a 540x540 image when scale is called.
        assertThrows(ImageSpecificationComplianceException.class,
                () -> Image.anImage("mfa.png", ImageSpecification.MFA_LOGO, new ByteArrayInputStream(image("png", 540, 540))).scale(), "a fixed size");
        // A JPEG is refused by anImage itself, before any scaling.
        assertThrows(ImageSpecificationComplianceException.class,
                () -> Image.anImage("mfa.jpg", ImageSpecification.MFA_LOGO, new ByteArrayInputStream(image("jpg", 540, 170))), "PNG only");
    }
}
