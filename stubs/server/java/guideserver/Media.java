/*
 * Stand-in for the app's backend, the qcx-navigator API (see GuideServer): makes the files the
 * data hands out.
 */
package guideserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Pictures as plain solid images, narration as silent MP3 frames, and zips of files. The same
 * path always gives the same bytes.
 */
final class Media {

    /**
     * One MPEG-1 Layer III frame: 128 kbit/s, 44.1 kHz, joint stereo, no CRC. 417 bytes last
     * 1152 samples, about 26 ms.
     */
    private static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0x64};
    private static final int FRAME_LENGTH = 417;
    private static final int SIDE_INFO_LENGTH = 32;

    private Media() {
    }

    static String contentType(String path) {
        String name = path.toLowerCase();
        if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (name.endsWith(".zip")) {
            return "application/zip";
        } else if (name.endsWith(".html")) {
            return "text/html; charset=UTF-8";
        }
        return "application/octet-stream";
    }

    /**
     * Whether make() can produce the file at this path.
     */
    static boolean canMake(String path) {
        String name = path.toLowerCase();
        return name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".mp3");
    }

    static byte[] make(String path) {
        return path.toLowerCase().endsWith(".mp3") ? mp3(path) : image(path);
    }

    /**
     * A solid picture in a colour taken from the path. Its size follows its folder: area maps
     * (/map/) are large squares, the home picture (/home/) a tall phone-sized one, weather icons
     * (/weather/) small.
     */
    static byte[] image(String path) {
        int width = 480;
        int height = 320;
        if (path.contains("/map/")) {
            width = 800;
            height = 800;
        } else if (path.contains("/home/")) {
            width = 720;
            height = 1280;
        } else if (path.contains("/weather/")) {
            width = 64;
            height = 64;
        } else if (path.contains("/cover/")) {
            width = 240;
            height = 240;
        }
        byte[] digest = sha256(path.getBytes(StandardCharsets.UTF_8));
        float hue = (digest[0] & 0xff) / 256f;
        Color color = Color.getHSBColor(hue, 0.35f, 0.85f);
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        String format = path.toLowerCase().endsWith(".png") ? "png" : "jpg";
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, bos);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bos.toByteArray();
    }

    /**
     * Silent narration of 2 to 4 seconds (by path): frames whose side information is all zero,
     * so a decoder plays silence; the rest of each frame is filler that does not compress, so a
     * zip of them has a real size.
     */
    static byte[] mp3(String path) {
        byte[] digest = sha256(path.getBytes(StandardCharsets.UTF_8));
        int seconds = 2 + (digest[1] & 0xff) % 3;
        int frames = seconds * 44100 / 1152;
        Random filler = new Random(digest[2] * 31L + digest[3]);
        byte[] data = new byte[frames * FRAME_LENGTH];
        for (int f = 0; f < frames; f++) {
            int start = f * FRAME_LENGTH;
            System.arraycopy(FRAME_HEADER, 0, data, start, FRAME_HEADER.length);
            for (int i = start + FRAME_HEADER.length + SIDE_INFO_LENGTH; i < start + FRAME_LENGTH; i++) {
                // 0xFF never appears, so the filler holds no false frame sync.
                data[i] = (byte) filler.nextInt(0xFF);
            }
        }
        return data;
    }

    /**
     * A zip holding the given files at its root, in the given order.
     */
    static byte[] zip(Map<String, byte[]> files) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ZipOutputStream zos = new ZipOutputStream(bos);
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                zos.putNextEntry(new ZipEntry(file.getKey()));
                zos.write(file.getValue());
                zos.closeEntry();
            }
            zos.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bos.toByteArray();
    }

    static byte[] sha256(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
