/*
 * Reads and writes two YAML files, playerData.yml and config.yml, under one shared static data
 * folder. setDataFolder must be called before anything else, because every other method
 * dereferences that folder and would throw a NullPointerException otherwise. Each get call parses
 * a fresh YamlConfiguration, creating an empty file if none exists, and each save call writes the
 * given configuration back to the same path. I/O and parse errors are printed and swallowed, so a
 * failed load returns an empty or partly filled configuration.
 */
package eos.moe.blueprint.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

public class DataUtils {

    /**
     * Shared by every caller and set only through setDataFolder.
     */
    private static File dataFolder;

    public static void setDataFolder(File dataFolder)
    {
        DataUtils.dataFolder = dataFolder;
        if(!DataUtils.dataFolder.exists())
        {
            DataUtils.dataFolder.mkdirs();
        }
    }

    private static void createDir(String dir)
    {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Creation errors are printed and the File is still returned, so any failure shows up again in
     * the caller's load or save.
     */
    private static File loadFileOrCreate(String dir)
    {
        File file = new File(dir);
        if(!file.exists())
        {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public static YamlConfiguration getPlayerData()
    {
        // The folder is checked on every call, so the file can still be created if the folder was
        // removed after setDataFolder ran.
        DataUtils.createDir(DataUtils.dataFolder.getAbsolutePath());
        YamlConfiguration yamlConfiguration = new YamlConfiguration();
        try {
            // The stream is read through a UTF-8 reader, so non-ASCII text loads the same whatever
            // the platform's default charset.
            yamlConfiguration.load(new InputStreamReader(new FileInputStream(DataUtils.loadFileOrCreate(DataUtils.dataFolder.getAbsolutePath() + File.separator + "playerData.yml")), StandardCharsets.UTF_8));
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
        return yamlConfiguration;
    }

    public static void savePlayerData(YamlConfiguration yamlConfiguration)
    {
        DataUtils.createDir(DataUtils.dataFolder.getAbsolutePath());
        try {
            yamlConfiguration.save(DataUtils.loadFileOrCreate(DataUtils.dataFolder.getAbsolutePath() + File.separator + "playerData.yml"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static YamlConfiguration getConfig()
    {
        DataUtils.createDir(DataUtils.dataFolder.getAbsolutePath());
        YamlConfiguration yamlConfiguration = new YamlConfiguration();
        try {
            yamlConfiguration.load(new InputStreamReader(new FileInputStream(DataUtils.loadFileOrCreate(DataUtils.dataFolder.getAbsolutePath() + File.separator + "config.yml")), StandardCharsets.UTF_8));
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
        return yamlConfiguration;
    }

    public static void saveConfig(YamlConfiguration yamlConfiguration)
    {
        DataUtils.createDir(DataUtils.dataFolder.getAbsolutePath());
        try {
            yamlConfiguration.save(DataUtils.loadFileOrCreate(DataUtils.dataFolder.getAbsolutePath() + File.separator + "config.yml"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
