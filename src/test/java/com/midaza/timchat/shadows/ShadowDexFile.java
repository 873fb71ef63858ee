/*
 * Makes DexFile.entries() report the class names found on the JVM classpath instead of a dex
 * file's contents. classNames() builds one name list at its first call and keeps it in a static
 * field, so every DexFile instance answers with that same list whatever file it was opened on.
 * classpath() supplies the entries to scan: each entry of java.class.path, plus the entries listed
 * in a surefire booter jar's manifest. Directories are walked for .class files and jars are read
 * entry by entry.
 */
package com.midaza.timchat.shadows;

import dalvik.system.DexFile;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow: DexFile.entries() lists the class names of the JVM classpath (directories and jars,
 * including those named by surefire's manifest-only booter jar), so code that scans "the dex" (ARouter's
 * ClassUtils.getFileNameByPackageName) sees the app's classes. Registered for every Robolectric run in robolectric.properties.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    /**
     * Built at the first classNames() call and reused afterwards; volatile so another thread
     * reading it sees the finished list.
     */
    private static volatile List<String> classNames;

    @Implementation
    protected Enumeration<String> entries() {
        return Collections.enumeration(classNames());
    }

    static List<String> classNames() {
        if (classNames == null) {
            // A LinkedHashSet drops a class found in more than one classpath entry and keeps the
            // order in which classes were first seen.
            Set<String> out = new LinkedHashSet<>();
            for (Path p : classpath()) {
                try {
                    if (Files.isDirectory(p)) {
                        try (Stream<Path> s = Files.walk(p)) {
                            // Paths are made relative to the directory root, so root/com/a/B.class
                            // becomes com.a.B.
                            s.filter(f -> f.toString().endsWith(".class"))
                                    .forEach(f -> out.add(toName(p.relativize(f).toString())));
                        }
                    } else if (Files.isRegularFile(p) && !p.getFileName().toString().startsWith("android-all")) {
                        // Jars whose file name starts with android-all are skipped above, so their
                        // classes are never listed.
                        try (JarFile jar = new JarFile(p.toFile())) {
                            jar.stream().filter(e -> e.getName().endsWith(".class"))
                                    .forEach(e -> out.add(toName(e.getName())));
                        }
                    }
                } catch (IOException ignored) {
                    // unreadable entry: skip, as a missing dex would be
                }
            }
            classNames = new ArrayList<>(out);
        }
        return classNames;
    }

    private static String toName(String path) {
        // Backslashes are turned into slashes first, so a path from either platform converts
        // alike: com/a/B$C.class becomes com.a.B$C, with nested classes keeping their $.
        return path.replace(File.separatorChar, '/').replaceAll("\\.class$", "").replace('/', '.');
    }

    private static List<Path> classpath() {
        List<Path> paths = new ArrayList<>();
        for (String e : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path p = Paths.get(e);
            paths.add(p);
            // The booter jar's manifest Class-Path holds the real classpath as space-separated
            // URIs; each one is added after the booter jar itself.
            if (p.getFileName() != null && p.getFileName().toString().startsWith("surefirebooter")) {
                try (JarFile jar = new JarFile(p.toFile())) {
                    Manifest m = jar.getManifest();
                    String cp = m == null ? null : m.getMainAttributes().getValue("Class-Path");
                    if (cp != null) {
                        for (String u : cp.trim().split("\\s+")) {
                            paths.add(Paths.get(URI.create(u)));
                        }
                    }
                } catch (IOException | IllegalArgumentException ignored) {
                    // not a manifest-only jar
                }
            }
        }
        return paths;
    }
}
