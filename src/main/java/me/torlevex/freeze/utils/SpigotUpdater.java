package me.torlevex.freeze.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import me.torlevex.freeze.FireFreeze;

/**
 * Compares the plugin's version with the first line read from the resource URL.
 */
public class SpigotUpdater {

    private FireFreeze plugin;
    private int id;
    private URL resource;
    private URLConnection connection;

    public SpigotUpdater(FireFreeze plugin) {
        this.plugin = plugin;
    }

    /**
     * Set the ID of your resource.
     * @param id the resource ID
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Set the URL of your resource.
     * @param resourceLink the resource URL
     */
    public void setResourceLink(URL resourceLink) {
        this.resource = resourceLink;
    }

    /**
     * Opens a connection to the resource URL.
     * @throws IOException if the connection cannot be opened
     */
    public void connect() throws IOException {
        // setResourceLink must be called before this, or resource is null and the call throws
        // NullPointerException.
        connection = resource.openConnection();
    }

    /**
     * Checks whether the version at the resource URL differs from the plugin's version.
     * @throws IOException if the version cannot be read
     */
    public boolean foundUpdate() throws IOException {
        // Any difference counts as an update, including an empty response that reads as null.
        return !plugin.getDescription().getVersion().equals(getNewVersion());
    }

    /**
     * Get your resource ID.
     * @return id
     */
    public int getId() {
        return this.id;
    }

    /**
     * Reads the first line at the resource URL as the new version.
     * @return the new version.
     * @throws IOException if the version cannot be read
     */
    public String getNewVersion() throws IOException {
        // A fresh connection is opened on every call, so one made by connect() is not reused.
        connection = this.resource.openConnection();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
            return reader.readLine();
        }
    }

    /**
     * Gets the resource's URL.
     * @return the resource's URL
     */
    public URL getResourceLink() {
        return this.resource;
    }

}
