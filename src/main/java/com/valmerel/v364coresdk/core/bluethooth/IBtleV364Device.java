package com.valmerel.v364coresdk.core.bluethooth;

/**
 * Common view of a V364 device, so callers do not care whether the link is CSL-secured or plain.
 * Call connect() before exchanging data. The data methods report a missing connection by returning
 * false or null instead of throwing.
 */
public interface IBtleV364Device {

    /**
     * connect
     *
     * @param timeoutMs - timeout in milliseconds to perform the connection
     * @return true when the connection is successfully established, otherwise false
     */
    boolean connect(int timeoutMs);

    /**
     * Method to disconnect from the V364 device
     */
    void disconnect();

    /**
     * @return true when connected to the V364 device, otherwise false
     */
    boolean isConnected();

    /**
     * sends data to the V364Device connected instance.
     *
     * @param data the data to be sent
     * @return true when sending succeeds, otherwise false (This doesn't mean the data was accepted by the device)
     */
    boolean sendData(byte[] data);

    /**
     * receives data from the V364Device connected instance.
     *
     * @return the received data, and null in case of an exception occurs or if the timeout is exceeded
     */
    byte[] receiveData();

    /**
     * performs sendData followed by receiveData.
     *
     * @param data the data to send
     * @return the received data, and null in case of an exception occurs or if the timeout is exceeded
     */
    byte[] sendAndReceive(byte[] data);

    /**
     * get address
     *
     * @return the address of the Vehicle
     */
    String getAddress();
}
