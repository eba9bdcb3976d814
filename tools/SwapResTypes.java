import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Build step: aapt v1 always gives type id 1 to attr, but the app's given R.java has anim at
 * 0x7f01. public.xml pins anim at 0x7f02, and this swaps type ids 1 and 2 of package 0x7f in
 * the linked package (resources.arsc and every binary XML) and in the generated R classes.
 * Usage: java SwapResTypes.java <resource apk> <generated R sources>
 */
public class SwapResTypes {
    public static void main(String[] args) throws IOException {
        Path apk = Path.of(args[0]), swapped = Path.of(args[0] + ".tmp");
        try (ZipFile in = new ZipFile(apk.toFile());
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(swapped))) {
            for (ZipEntry entry : Collections.list(in.entries())) {
                byte[] data = in.getInputStream(entry).readAllBytes();
                ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                if (entry.getName().equals("resources.arsc")) table(buffer);
                else if (entry.getName().endsWith(".xml") && buffer.getShort(0) == 0x0003) xml(buffer);
                write(out, entry, data);
            }
        }
        Files.move(swapped, apk, StandardCopyOption.REPLACE_EXISTING);

        Pattern id = Pattern.compile("0x7f0([12])(?=\\p{XDigit}{4})");
        List<Path> sources;
        try (Stream<Path> files = Files.walk(Path.of(args[1]))) {
            sources = files.filter(f -> f.toString().endsWith(".java")).toList();
        }
        for (Path source : sources) {
            String text = Files.readString(source);
            Files.writeString(source, id.matcher(text).replaceAll(m -> "0x7f0" + (3 - Integer.parseInt(m.group(1)))));
        }
    }

    private static void write(ZipOutputStream out, ZipEntry entry, byte[] data) throws IOException {
        ZipEntry copy = new ZipEntry(entry.getName());
        copy.setMethod(entry.getMethod());
        if (entry.getMethod() == ZipEntry.STORED) {
            CRC32 crc = new CRC32();
            crc.update(data);
            copy.setSize(data.length);
            copy.setCrc(crc.getValue());
        }
        out.putNextEntry(copy);
        out.write(data);
        out.closeEntry();
    }

    private static int swap(int id) {
        int type = (id >> 16) & 0xff;
        if ((id >>> 24) != 0x7f || (type != 1 && type != 2)) return id;
        return (id & 0xff00ffff) | ((3 - type) << 16);
    }

    private static void swapAt(ByteBuffer b, int pos) {
        b.putInt(pos, swap(b.getInt(pos)));
    }

    private static int u16(ByteBuffer b, int pos) {
        return b.getShort(pos) & 0xffff;
    }

    /** A Res_value: references and attribute references (plain or dynamic) hold an id. */
    private static void value(ByteBuffer b, int pos) {
        int type = b.get(pos + 3);
        if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) swapAt(b, pos + 4);
    }

    private static void xml(ByteBuffer b) {
        for (int chunk = u16(b, 2); chunk < b.limit(); chunk += b.getInt(chunk + 4)) {
            int type = u16(b, chunk), header = u16(b, chunk + 2), end = chunk + b.getInt(chunk + 4);
            if (type == 0x0180) { // resource map: the ids of the attribute names
                for (int pos = chunk + header; pos < end; pos += 4) swapAt(b, pos);
            } else if (type == 0x0102) { // start element: each attribute's typed value
                int ext = chunk + header, count = u16(b, ext + 12);
                for (int i = 0; i < count; i++) value(b, ext + u16(b, ext + 8) + i * u16(b, ext + 10) + 12);
            } else if (type == 0x0104) { // CDATA
                value(b, chunk + header + 4);
            }
        }
    }

    private static void table(ByteBuffer b) {
        for (int chunk = u16(b, 2); chunk < b.limit(); chunk += b.getInt(chunk + 4)) {
            if (u16(b, chunk) == 0x0200 && b.getInt(chunk + 8) == 0x7f) appPackage(b, chunk);
        }
    }

    private static void appPackage(ByteBuffer b, int pkg) {
        // Type id n is named by entry n - 1 of the type string pool: swap the first two offsets.
        int types = pkg + b.getInt(pkg + 268), offsets = types + u16(b, types + 2);
        int first = b.getInt(offsets);
        b.putInt(offsets, b.getInt(offsets + 4));
        b.putInt(offsets + 4, first);
        int end = pkg + b.getInt(pkg + 4);
        for (int chunk = pkg + u16(b, pkg + 2); chunk < end; chunk += b.getInt(chunk + 4)) {
            int type = u16(b, chunk);
            if (type != 0x0201 && type != 0x0202) continue; // type and type spec chunks
            int id = b.get(chunk + 8);
            if (id == 1 || id == 2) b.put(chunk + 8, (byte) (3 - id));
            if (type == 0x0201) entries(b, chunk);
        }
    }

    private static void entries(ByteBuffer b, int chunk) {
        int count = b.getInt(chunk + 12), start = chunk + b.getInt(chunk + 16), offsets = chunk + u16(b, chunk + 2);
        for (int i = 0; i < count; i++) {
            int offset = b.getInt(offsets + 4 * i);
            if (offset == -1) continue;
            int entry = start + offset, size = u16(b, entry);
            if ((u16(b, entry + 2) & 0x0001) == 0) { // simple entry: one value
                value(b, entry + size);
                continue;
            }
            swapAt(b, entry + 8); // parent of a bag
            for (int j = 0, n = b.getInt(entry + 12); j < n; j++) {
                int map = entry + size + 12 * j;
                swapAt(b, map);
                value(b, map + 4);
            }
        }
    }
}
