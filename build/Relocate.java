// Build tool: rewrites a library jar built on the old android.support packages onto androidx.
// Usage: java -cp asm.jar:asm-commons.jar build/Relocate.java in.jar outDir
import java.io.*;
import java.nio.file.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class Relocate {
    static String map(String name) {
        if (name.startsWith("android/support/v7/widget/RecyclerView")) {
            return "androidx/recyclerview/widget/RecyclerView" + name.substring("android/support/v7/widget/RecyclerView".length());
        }
        if (name.startsWith("android/support/annotation/")) {
            return "androidx/annotation/" + name.substring("android/support/annotation/".length());
        }
        return name;
    }

    public static void main(String[] args) throws IOException {
        Path out = Paths.get(args[1]);
        Remapper remapper = new Remapper() {
            @Override public String map(String internalName) { return Relocate.map(internalName); }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
                ClassReader reader = new ClassReader(in.readAllBytes());
                ClassWriter writer = new ClassWriter(0);
                reader.accept(new ClassRemapper(writer, remapper), 0);
                Path target = out.resolve(e.getName());
                Files.createDirectories(target.getParent());
                Files.write(target, writer.toByteArray());
            }
        }
    }
}
