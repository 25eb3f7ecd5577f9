package com.tencent.dynamicso;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Puts a folder first on the native library path of an Android class loader (its DexPathList),
 * so System.loadLibrary finds libraries there. Throws when the loader has no such path list.
 */
public abstract class NativeLibPathInstaller {
    @SuppressWarnings("unchecked")
    public static void install(ClassLoader classLoader, File dir) throws Throwable {
        Object pathList = ReflectUtils.getField(classLoader, "pathList").get(classLoader);
        Field dirsField = ReflectUtils.getField(pathList, "nativeLibraryDirectories");
        // The folder list is copied and then replaced, so the loader's own list is never changed
        // in place.
        List<File> dirs = new ArrayList<>((List<File>) dirsField.get(pathList));
        // Removing before inserting at 0 means a repeated install moves dir to the front without
        // adding a duplicate.
        dirs.remove(dir);
        dirs.add(0, dir);
        dirsField.set(pathList, dirs);
        // The search walks nativeLibraryPathElements, not the folder list, so the elements are
        // rebuilt from the app folders followed by the system folders.
        List<File> all = new ArrayList<>(dirs);
        all.addAll((List<File>) ReflectUtils.getField(pathList, "systemNativeLibraryDirectories").get(pathList));
        Method makePathElements = ReflectUtils.getMethod(pathList, "makePathElements", List.class);
        ReflectUtils.getField(pathList, "nativeLibraryPathElements").set(pathList, makePathElements.invoke(pathList, all));
    }
}
