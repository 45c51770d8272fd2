package com.valmerel.csr.cmd.Frame;

import java.util.BitSet;

/**
 * The CsrFrameHeaderFlags class is a container used to describe a set of 8 flags that can be set on a
 * {@link CsrFrameHeader}.
 * <br>
 * For a {@link CsrFrame} that will be generated to send a command to a phygital device, all flags are
 * cleared, so the {@link BitDescriptor#RESPONSE} flag marks the message as a command.
 * <br>
 * For a {@link CsrFrame} that is decoded from a response message received from the phygital device, the
 * {@link BitDescriptor#ERROR} flag
 * identifies whether an error was encountered during execution. When set, the CSR frame payload binary stream
 * contains an error number
 * that describes the encountered error. When at 0, the payload binary stream can be used as indicated by
 * the corresponding CSR command product implementation regarding its content.
 *
 * Here is a table presenting the list of supported flags, their attributed position, their attributed value
 * and their meanings.
 *   <table width="70%">
 *     <tr><td><strong>Name</strong></td><td><strong>Position</strong></td><td><strong>Value</strong></td><td><strong>Definition</strong></td></tr>
 *     <tr>
 *       <td>{@link BitDescriptor#RESPONSE} </td>
 *       <td>0</td>
 *       <td>0 <br> 1</td>
 *       <td>message is a command <br> message is a response</td>
 *     </tr>
 *     <tr>
 *       <td>{@link BitDescriptor#BUSY}</td>
 *       <td>1</td>
 *       <td>0 <br> 1</td>
 *       <td>source is not in a busy state <br> source is in a busy state</td>
 *     </tr>
 *     <tr>
 *       <td>{@link BitDescriptor#ERROR}</td>
 *       <td>2</td>
 *       <td>0 <br> 1</td>
 *       <td>execution without error <br> error encountered during execution</td>
 *     </tr>
 *    </table>
 *
 */
public class CsrFrameHeaderFlags {

    /**
     * Enum used to link a flag to its index in the bitset, in
     * addition to check the validity of the indexes before performing any
     * operation.
     * <br>
     * For each flag, the "index" field contains the associated
     * position of that flag in the bitset.
     *
     * Cleared value meaning for each BitDescriptor flag:
     * <ul>
     *     <li>{@link BitDescriptor#RESPONSE} COMMAND_MESSAGE = 0</li>
     *     <li>{@link BitDescriptor#BUSY} SOURCE_IS_NOT_IN_A_BUSY_STATE = 0</li>
     *     <li>{@link BitDescriptor#ERROR} EXECUTION_WITHOUT_ERROR = 0</li>
     * </ul>
     *
     */
    public enum BitDescriptor
    {
        /**
         * bit-0: The Response flag.
         */
        RESPONSE(0),

        /**
         * bit-1: The Busy flag. Note: don't forget to update the length of
         * this enum when modifying this type.
         */
        BUSY(1),

        /**
         * bit-2: The error flag. Note: don't forget to update the length of
         * this enum when modifying this type.
         */
        ERROR(2);


        /**
         * The flag unique position within the bitset.
         */
        int index;

        /**
         * Constructor for each bit descriptor so as to link each Flag to a specific index.
         *
         * @param idx Index to be linked to the corresponding flag.
         */
        BitDescriptor(int idx) {
            this.index = idx;
        }

        /**
         * Static method to check each index of the bit descriptors.
         *
         * @param value value of the index that decides whether the index
         *              is valid or not.
         * @return true if the index is valid, false otherwise
         *              (If the value of the index is less than zero or greater than 2).
         */
        static boolean IsValid(int value) { return (value >= 0 && value <= 2); }
    };

    /**
     * cf. {@link BitDescriptor}
     */
    private BitSet flags;

    /**
     * Fixed value : length of the bitset.
     *
     * <ul>
     * <li>The {@link CsrFrameHeaderFlags} contains 3 flags.</li>
     * <li>But each bit should be identified within a byte, so the
     * {@link #BITSET_SIZE} is set to 1 byte.</li>
     * <li>Thus, the related bitset should be : xxxxxbbb where
     * xxxxx is an inactive bit.</li>
     * </ul>
     */
    static final int BITSET_SIZE = 8;

    /**
     * CsrFrameHeaderFlags default constructor.
     * Creates an instance of a {@link BitSet BitSet} with {@link #BITSET_SIZE} length as 1
     * byte (8 bits).
     */
    CsrFrameHeaderFlags() {

        // A new BitSet starts with every bit clear, so a freshly built header is a command with
        // neither the busy nor the error flag set.
        this.flags = new BitSet(CsrFrameHeaderFlags.BITSET_SIZE);

    }

    /**
     * CsrFrameHeaderFlags constructor.
     *
     * Creates an instance of a {@link BitSet BitSet} with inactive flags,
     * then use the {@link #setCsrFrameHeaderFlags(byte)} method to set the initial
     * values of the flags.
     *
     * @param     BitsetByte the Byte value to set to {@link BitSet BitSet}
     */
    CsrFrameHeaderFlags(byte BitsetByte) {
        // Call the default constructor
        this();

        // Set the bitset value regarding the input byte
        this.setCsrFrameHeaderFlags(BitsetByte);

    }

    /**
     * The bitset setter.
     * Sets every valid flag of the bitset from the corresponding bit of the input byte.
     * @param bitsetValue the byte value to set to the bitset
     */
    private void setCsrFrameHeaderFlags(byte bitsetValue) {

        // Only indexes accepted by IsValid (0 to 2) are copied, and bits 3 to 7 of the input are
        // dropped. For 0xFF all three flags are set, and getCsrFrameHeaderFlags then returns 0x07.
        // IsValid's upper bound must follow the highest BitDescriptor index when a flag is added.
        for (int idx = 0; idx < BITSET_SIZE; idx++){
            // If the index is valid
            if (BitDescriptor.IsValid(idx)){
                // Set the bit to flag using logical operator
                this.flags.set(idx, (bitsetValue & (1 << idx)) != 0 );
            }
        }
    }

    /**
     * Getter for the bitset.
     *
     * @return <b>BitsetByte</b> the byte value of the bitset
     */
    public byte getCsrFrameHeaderFlags() {
        int BitsetInt = 0;
        int index;

        // All 8 positions are scanned, but only 0 to 2 can ever be set, so the result is between 0
        // and 7.
        for (index = 0; index < BITSET_SIZE; index++) {
            // If the bit is active, set the corresponding index to 1 in the BitsetInt variable.
            if (this.flags.get(index)) {
                // Each bit is added at most once, so the sum equals a bitwise OR.
                BitsetInt += (1 << index);
            }
        }

        return (byte)BitsetInt;
    }

    /**
     * Getter for each bit in the bitset field.
     *
     * @param Descriptor {@link BitDescriptor} of a flag.
     * @return the value of the flag corresponding to the provided descriptor.
     */
    public boolean getFlag(BitDescriptor Descriptor) {
        // The index comes from the enum, so it always lies within 0 to 2.
        return this.flags.get(Descriptor.index);
    }

    /**
     * Setter of each bit in the bitset field.
     *
     * @param Descriptor {@link BitDescriptor} corresponding to the
     *                                   flag we want to set.
     * @param Value      the value of the point we want to set.
     */
    public void setFlag(BitDescriptor Descriptor, boolean Value) {
        // Changing a flag changes header byte 0, so the header CRC8 must be recomputed before
        // sending. CsrFrame.getBytes does this.
        this.flags.set(Descriptor.index, Value);
    }
}
