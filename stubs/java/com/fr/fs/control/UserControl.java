// Host stand-in: the platform's users, from <env>/resources/users.properties
// (supermanager=<name>, then <name>=<template paths>); ids 1, 2, ... with the super manager first.
package com.fr.fs.control;

import com.fr.general.PropertiesUtils;
import com.fr.stable.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

public class UserControl {
    private static UserControl instance;
    private final List<String> names = new ArrayList<>();
    private final Map<String, Set<String>> privileges = new HashMap<>();
    private final String superManager;

    private UserControl() {
        Properties props = PropertiesUtils.getProperties("users");
        superManager = props.getProperty("supermanager");
        if (superManager != null) {
            names.add(superManager);
        }
        for (String name : new TreeSet<>(props.stringPropertyNames())) {
            if (!"supermanager".equals(name) && !name.equals(superManager)) {
                names.add(name);
                privileges.put(name, new HashSet<>(List.of(StringUtils.stripAll(StringUtils.split(props.getProperty(name), ',')))));
            }
        }
    }

    public static synchronized UserControl getInstance() {
        if (instance == null) {
            instance = new UserControl();
        }
        return instance;
    }

    public synchronized long getUserID(String name) {
        int index = names.indexOf(name);
        return index < 0 ? -1 : index + 1;
    }

    public synchronized boolean isSuperManager(long userID) {
        return superManager != null && userID == 1;
    }

    public synchronized Set getAllTemplatePrivileges(long userID) {
        Set<String> set = userID > 0 && userID <= names.size() ? privileges.get(names.get((int) userID - 1)) : null;
        return set == null ? new HashSet() : set;
    }

    public synchronized long addUser(String name) {
        if (names.contains(name)) {
            return -1;
        }
        names.add(name);
        return names.size();
    }
}
