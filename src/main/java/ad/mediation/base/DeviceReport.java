package ad.mediation.base;

// What an impression or click of a relayed slot carries to its listener.
public interface DeviceReport {
}
