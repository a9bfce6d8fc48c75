package com.game.injoy.common.utils;

import android.content.Context;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;

public class ClazzUtil {

    /**
     * Returns the fully qualified names of the top-level classes of packageName, read from the
     * context's class loader, in name order. Nested and anonymous classes are left out.
     */
    public static List<String> getClazzName(Context context, String packageName) throws Exception {
        TreeSet<String> names = new TreeSet<>();
        Enumeration<URL> urls = context.getClassLoader().getResources(packageName.replace('.', '/'));
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            File[] files = "file".equals(url.getProtocol()) ? new File(url.toURI()).listFiles() : null;
            for (int i = 0; files != null && i < files.length; i++) {
                String name = files[i].getName();
                if (name.endsWith(".class") && !name.contains("$")) {
                    names.add(packageName + "." + name.substring(0, name.length() - ".class".length()));
                }
            }
        }
        return new ArrayList<>(names);
    }
}
