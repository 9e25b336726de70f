/*
 * Holds a scale's name, address, version and model as plain public fields.
 */
package app.device;

public class ScaleInfo {

    public String name;
    public String address;
    public int version;
    public String model;

    public ScaleInfo() {
    }

}
