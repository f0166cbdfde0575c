package com.evdelix.union.dl_common.common;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Text kept in a file. No exception leaves these methods.
 */
public class FileUtil {

    /**
     * 保存信息到文件, making its folder when it is missing
     * @param path
     * @param info
     */
    public static void saveInfoInFile(String path, String info) {
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            Files.write(file.toPath(), (info == null ? "" : info).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
        }
    }

    /**
     * 读取文件中保存的信息
     * @param path
     * @return the text of the file, "" when there is none
     */
    public static String readSaveFileStr(String path) {
        try {
            File file = new File(path);
            if (file.isFile()) {
                return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
        }
        return "";
    }
}
