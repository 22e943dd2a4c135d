// Host stand-in: settings files <env>/resources/<name>.properties.
package com.fr.general;

import com.fr.base.FRContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils {
    private static Properties sequence = new Properties();

    public static Properties getProperties(String name) {
        Properties props = new Properties();
        File file = new File(FRContext.getCurrentEnv().getPath(), "resources/" + name + ".properties");
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                props.load(in);
            } catch (IOException e) {
                FRLogger.getLogger().error(e.getMessage(), e);
            }
        }
        return props;
    }

    public static void initSequenceProperties() {
        sequence = getProperties("sequence");
    }

    public static Properties getSequenceProperties() {
        return sequence;
    }
}
