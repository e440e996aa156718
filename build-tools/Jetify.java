// Rewrites the old android.support class references of a library jar to AndroidX, as the Android Gradle
// plugin's jetifier does, using the type map that jetifier-core ships. Run with: java -cp <asm, asm-commons,
// jetifier-core> Jetify.java in.jar outDir
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class Jetify {
    public static void main(String[] args) throws IOException {
        Map<String, String> types = new HashMap<>();
        try (InputStream in = Jetify.class.getClassLoader().getResourceAsStream("default.generated.config")) {
            Matcher m = Pattern.compile("\"(android/support/[^\"]+)\": \"(androidx/[^\"]+|com/google/android/[^\"]+)\"")
                    .matcher(new String(in.readAllBytes(), "UTF-8"));
            while (m.find()) types.putIfAbsent(m.group(1), m.group(2));
        }
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                int inner = name.indexOf('$');
                String to = types.get(inner < 0 ? name : name.substring(0, inner));
                return to == null ? name : inner < 0 ? to : to + name.substring(inner);
            }
        };
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(args[0]))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                byte[] bytes = zip.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                }
                Path out = Paths.get(args[1], e.getName());
                Files.createDirectories(out.getParent());
                Files.write(out, bytes);
            }
        }
    }
}
