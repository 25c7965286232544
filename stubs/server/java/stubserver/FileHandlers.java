/*
 * Stand-in for the app's backend server, which can't be had: the file server (upload, serve,
 * delete) and the recognition engine (a plain stand-in: it reads no text from pictures, it knows
 * the card pictures the seed describes).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * ossyun/upload, ossyun/files/..., ossyun/delimage, ai/identificat.html. Uploaded files live in
 * memory for the server's life. Seed "cards": the card pictures the recognition knows, each with
 * its type ("1" ID card, "4" driving licence, "2" business licence), the picture's mean colour
 * "color" (RRGGBB: a picture is that card when its mean colour is within {@link #COLOR_TOLERANCE}
 * of it, so scaling, rotation and JPEG re-encoding keep it) and the fields it answers.
 */
final class FileHandlers {
    static final String DIR = "ossyun/files";
    static final int COLOR_TOLERANCE = 24;
    static final String RECOGNITION_FAILED = "识别失败！";

    /** Stored files by name; kept per store so each server start begins empty. */
    private static final Map<Store, Map<String, Reply.File>> FILES = new java.util.WeakHashMap<>();

    private FileHandlers() {
    }

    private static Map<String, Reply.File> files(Store store) {
        return FILES.computeIfAbsent(store, s -> {
            Map<String, Reply.File> files = new HashMap<>();
            for (JsonElement name : s.arr("files")) files.put(name.getAsString(), plainPicture());
            return files;
        });
    }

    /** The seed's "files": a plain grey picture each. */
    private static Reply.File plainPicture() {
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.GRAY);
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Reply.File("image/jpeg", out.toByteArray());
    }

    /** The AES keys the app's screens encrypt the upload key with (house, unit and employee forms, offline records). */
    static final String[] UPLOAD_KEYS = {Store.AES_KEY, "YOUR_16BYTE_KEY_", "YOUR_PICTURE_KEY", "YOUR_16_BYTE_KEY"};

    /** The app's upload key: AES of "appid_yyyyMMdd[...]" with one of the app's keys. */
    private static boolean keyOk(Req r) {
        for (String key : UPLOAD_KEYS) {
            try {
                javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(
                        key.getBytes(java.nio.charset.StandardCharsets.UTF_8), "AES"));
                String plain = new String(c.doFinal(Base64.getMimeDecoder().decode(r.s("encrypt"))),
                        java.nio.charset.StandardCharsets.UTF_8);
                if (plain.contains("_")) return true;
            } catch (Exception e) {
                // not this key
            }
        }
        return false;
    }

    /** Multipart "file" + "encrypt": stores the file; answers data.urlpath (served below), filename, dirpath. */
    @Route("ossyun/upload")
    static Object upload(Req r) {
        if (!keyOk(r)) return Reply.fail(500, "上传校验失败");
        Req.Part part = null;
        for (Req.Part f : r.files) if ("file".equals(f.field())) part = f;
        if (part == null || part.bytes().length == 0) return Reply.fail(500, "请选择上传文件");
        String original = part.filename() == null ? "" : part.filename();
        String ext = original.contains(".") ? original.substring(original.lastIndexOf('.')) : "";
        String name = UUID.randomUUID().toString().replace("-", "") + ext;
        files(r.store).put(name, new Reply.File(part.contentType(), part.bytes()));
        JsonObject data = new JsonObject();
        data.addProperty("urlpath", "http://" + r.host + "/" + DIR + "/" + name);
        data.addProperty("filename", name);
        data.addProperty("dirpath", DIR);
        return Reply.ok("上传成功", data);
    }

    /** A stored file, as its upload's urlpath names it (GET ossyun/files/NAME). */
    @Route("ossyun/files/")
    static Object serve(Req r) {
        Reply.File f = files(r.store).get(r.route.substring(r.route.lastIndexOf('/') + 1));
        return f == null ? Reply.fail(404, "文件不存在") : f;
    }

    /** dirname (the stored file name), dirpath, encrypt: removes the file. */
    @Route("ossyun/delimage")
    static Object delete(Req r) {
        if (!keyOk(r)) return Reply.fail(500, "删除校验失败");
        if (files(r.store).remove(r.s("dirname")) == null) return Reply.fail(500, "文件不存在");
        return Reply.ok("删除成功", null);
    }

    /**
     * type 1/4/2 with img1 (a picture's URL or Base64): the fields of the seed card that picture
     * shows, or code 200 with no result and a failure message (the app's failure branch). type 3
     * with img1 and img2: 1 when both are the same picture, else 0.
     */
    @Route("ai/identificat.html")
    static Object identify(Req r) {
        String type = r.s("type");
        BufferedImage img1 = image(r.store, r.s("img1"));
        if ("3".equals(type)) {
            BufferedImage img2 = image(r.store, r.s("img2"));
            return Reply.ok("比对完成", img1 != null && img2 != null && samePicture(img1, img2) ? 1 : 0);
        }
        if (img1 == null) return Reply.ok(RECOGNITION_FAILED, null);
        int[] mean = mean(img1);
        for (JsonElement e : r.store.arr("cards")) {
            JsonObject card = e.getAsJsonObject();
            if (!type.equals(Store.str(card, "type"))) continue;
            int rgb = Integer.parseInt(Store.str(card, "color"), 16);
            if (close(mean, new int[] {rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255})) {
                JsonObject fields = card.getAsJsonObject("fields");
                return Reply.ok("识别成功", fields == null ? new JsonObject() : fields.deepCopy());
            }
        }
        return Reply.ok(RECOGNITION_FAILED, null);
    }

    /** The picture a parameter names: a stored file's URL (or name), else Base64 image data. */
    static BufferedImage image(Store store, String ref) {
        if (ref == null || ref.isEmpty()) return null;
        byte[] bytes = null;
        String name = ref.substring(ref.lastIndexOf('/') + 1);
        int q = name.indexOf('?');
        if (q >= 0) name = name.substring(0, q);
        Reply.File f = files(store).get(name);
        if (f != null) {
            bytes = f.bytes();
        } else if (!ref.startsWith("http")) {
            try {
                String b64 = ref.contains(",") && ref.startsWith("data:") ? ref.substring(ref.indexOf(',') + 1) : ref;
                bytes = Base64.getMimeDecoder().decode(b64);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        if (bytes == null) return null;
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
    }

    /** Mean red, green and blue of a picture. */
    static int[] mean(BufferedImage img) {
        long r = 0, g = 0, b = 0;
        int w = img.getWidth(), h = img.getHeight();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = img.getRGB(x, y);
                r += p >> 16 & 255;
                g += p >> 8 & 255;
                b += p & 255;
            }
        }
        long n = Math.max(1L, (long) w * h);
        return new int[] {(int) (r / n), (int) (g / n), (int) (b / n)};
    }

    static boolean close(int[] a, int[] b) {
        for (int i = 0; i < 3; i++) if (Math.abs(a[i] - b[i]) > COLOR_TOLERANCE) return false;
        return true;
    }

    /** The same picture: same shape (within a pixel after scaling) and each of its 4x4 cells of like colour. */
    static boolean samePicture(BufferedImage a, BufferedImage b) {
        double ra = (double) a.getWidth() / a.getHeight(), rb = (double) b.getWidth() / b.getHeight();
        if (Math.abs(ra - rb) > 0.05) return false;
        for (int cy = 0; cy < 4; cy++) {
            for (int cx = 0; cx < 4; cx++) {
                if (!close(mean(cell(a, cx, cy)), mean(cell(b, cx, cy)))) return false;
            }
        }
        return true;
    }

    private static BufferedImage cell(BufferedImage img, int cx, int cy) {
        int w = Math.max(1, img.getWidth() / 4), h = Math.max(1, img.getHeight() / 4);
        return img.getSubimage(Math.min(cx * w, img.getWidth() - w), Math.min(cy * h, img.getHeight() - h), w, h);
    }
}
