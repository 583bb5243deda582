/*
 * Saves a string-to-string HashMap by Java serialization to a hidden file named ".ads" at the root
 * of external storage, and reads it back. save overwrites the file and reports no errors. load
 * returns the map, or null on any failure. exists only checks that the file is there. During
 * loading only the HashMap and String classes may be resolved, so a stream holding any other class
 * makes load return null.
 */
package com.telveza.ads.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.HashMap;

public class CachedMapStore
{
    /**
     * Any error while opening or writing is swallowed and the method simply returns. Both paths
     * try to flush and close the streams and ignore errors from closing.
     */
    public static void save(final HashMap<String, String> hashMap) {
        ObjectOutputStream objectOutputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" + ".ads");
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(hashMap);
        }
        catch (Throwable t) {
            try {
                objectOutputStream.flush();
                objectOutputStream.close();
                fileOutputStream.close();
            }
            catch (Exception ex) {}
            return;
        }
        try {
            objectOutputStream.flush();
            objectOutputStream.close();
            fileOutputStream.close();
        }
        catch (Exception ex) {}
    }
    
    /**
     * ClassNotFoundException is declared, but Throwable is caught inside. Callers therefore get
     * null rather than an exception when the file is missing, unreadable or holds other content.
     */
    public static HashMap<String, String> load() throws ClassNotFoundException {
        ObjectInputStream objectInputStream = null;
        FileInputStream fileInputStream = null;
        HashMap<String, String> hashMap;
        try {
            fileInputStream = new FileInputStream(Environment.getExternalStorageDirectory() + "/" + ".ads");
            objectInputStream = new ObjectInputStream(fileInputStream) {
                @Override
                protected Class<?> resolveClass(final ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    final String name = desc.getName();
                    // Classes other than HashMap and String are refused by name before they are
                    // resolved.
                    if (!HashMap.class.getName().equals(name) && !String.class.getName().equals(name)) {
                        throw new InvalidClassException(name, "Unexpected class");
                    }
                    return super.resolveClass(desc);
                }

                @Override
                protected Class<?> resolveProxyClass(final String[] interfaces) throws IOException, ClassNotFoundException {
                    // Dynamic proxy classes are always refused.
                    throw new InvalidClassException("Unexpected proxy class");
                }
            };
            hashMap = (HashMap<String, String>)objectInputStream.readObject();
        }
        catch (Throwable t) {
            try {
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
                fileInputStream.close();
            }
            catch (Exception ex) {}
            return null;
        }
        try {
            objectInputStream.close();
            fileInputStream.close();
        }
        catch (Exception ex) {}
        return hashMap;
    }
    
    /**
     * This checks only that the file is present, so load may still return null for a file that
     * exists.
     */
    public static boolean exists() {
        return new File(Environment.getExternalStorageDirectory() + "/" + ".ads").exists();
    }
}
