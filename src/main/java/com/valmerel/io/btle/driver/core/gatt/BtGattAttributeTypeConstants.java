/*
 * Defines the standard Bluetooth GATT 16-bit attribute types for service, include and
 * characteristic declarations and for characteristic descriptors, each both as an int and as a
 * BtUuid, and tests whether a BtUuid is one of them. The int values are compile-time constants, so
 * they can serve as case labels in isAttributeType. The BtUuid forms are built once at class load
 * from those same ints, so the two forms of a type cannot disagree. The class has a private
 * constructor and only static members.
 */
package com.valmerel.io.btle.driver.core.gatt;

import com.valmerel.io.btle.api.core.BtUuid;

//#####################################################################################################################
//# class: BtGattAttributeTypeConstants
//#####################################################################################################################

/**
 * This class holds the BTLE attribute constants.
 */
public final class BtGattAttributeTypeConstants
{

//=====================================================================================================================
// CONSTANTS
//=====================================================================================================================

	public static final int TYPE_VALUE_PRIMARY_SERVICE = 0x2800; 		// 10240
	public static final int TYPE_VALUE_SECONDARY_SERVICE = 0x2801; 		// 10241
	public static final int TYPE_VALUE_INCLUDE = 0x2802; 				// 10242
	public static final int TYPE_VALUE_CHARACTERISTIC = 0x2803; 		// 10243
	/**
	 * Descriptor types begin at 0x2900, apart from the declaration types 0x2800 to 0x2803.
	 */
	public static final int TYPE_VALUE_CHARACTERISTIC_EXTENDED_PROPERTIES = 0x2900; 		// 10496
	public static final int TYPE_VALUE_CHARACTERISTIC_USER_DESCRIPTION = 0x2901; 			// 10497
	public static final int TYPE_VALUE_CHARACTERISTIC_CLIENT_CFG = 0x2902; 		// 10498
	public static final int TYPE_VALUE_CHARACTERISTIC_SERVER_CFG = 0x2903; 		// 10499
	public static final int TYPE_VALUE_CHARACTERISTIC_FORMAT = 0x2904; 			// 10500
	public static final int TYPE_VALUE_CHARACTERISTIC_AGGREGATE_FORMAT = 0x2905; 		// 10501

	/**
	 * Each BtUuid is derived from its int constant; changing an int value changes both forms.
	 */
	public static final BtUuid TYPE_UUID_PRIMARY_SERVICE = BtUuid.fromUuid16Value(TYPE_VALUE_PRIMARY_SERVICE);
	public static final BtUuid TYPE_UUID_SECONDARY_SERVICE = BtUuid.fromUuid16Value(TYPE_VALUE_SECONDARY_SERVICE);
	public static final BtUuid TYPE_UUID_INCLUDE = BtUuid.fromUuid16Value(TYPE_VALUE_INCLUDE);
	public static final BtUuid TYPE_UUID_CHARACTERISTIC = BtUuid.fromUuid16Value(TYPE_VALUE_CHARACTERISTIC);
	public static final BtUuid TYPE_UUID_CHARACTERISTIC_EXTENDED_PROPERTIES = BtUuid.fromUuid16Value(TYPE_VALUE_CHARACTERISTIC_EXTENDED_PROPERTIES);
	public static final BtUuid TYPE_UUID_CHARACTERISTIC_USER_DESCRIPTION = BtUuid.fromUuid16Value(TYPE_VALUE_CHARACTERISTIC_USER_DESCRIPTION);
	public static final BtUuid TYPE_UUID_CHARACTERISTIC_CLIENT_CFG = BtUuid.fromUuid16Value(TYPE_VALUE_CHARACTERISTIC_CLIENT_CFG);
	public static final BtUuid TYPE_UUID_CHARACTERISTIC_SERVER_CFG = BtUuid.fromUuid16Value(TYPE_VALUE_CHARACTERISTIC_SERVER_CFG);
	public static final BtUuid TYPE_UUID_CHARACTERISTIC_FORMAT = BtUuid.fromUuid16Value(TYPE_VALUE_CHARACTERISTIC_FORMAT);
	public static final BtUuid TYPE_UUID_CHARACTERISTIC_AGGREGATE_FORMAT = BtUuid.fromUuid16Value(TYPE_VALUE_CHARACTERISTIC_AGGREGATE_FORMAT);

//=====================================================================================================================
// CONSTRUCTOR
//=====================================================================================================================

	private BtGattAttributeTypeConstants() {
		// empty
	}

//=====================================================================================================================
// METHODS
//=====================================================================================================================

//---------------------------------------------------------------------------------------------------------------------
// helper
//---------------------------------------------------------------------------------------------------------------------

	public static boolean isAttributeType(final BtUuid attrTypeUuid16) {
		// A null argument gives false rather than an exception.
		if (attrTypeUuid16 == null) {
			return false;
		} else if (!attrTypeUuid16.isUuid16()) {
			// A UUID not in 16-bit form gives false before any 16-bit value is read from it.
			return false;
		} else {
			final int uuuid16Value = attrTypeUuid16.getUuid16Value();
			// Exactly the ten int constants above match; a new constant must also get a case here.
			// Example: 0x2902 gives true, while 0x2806 falls to default and gives false.
			switch (uuuid16Value) {
				case TYPE_VALUE_PRIMARY_SERVICE:
				case TYPE_VALUE_SECONDARY_SERVICE:
				case TYPE_VALUE_INCLUDE:
				case TYPE_VALUE_CHARACTERISTIC:
				case TYPE_VALUE_CHARACTERISTIC_EXTENDED_PROPERTIES:
				case TYPE_VALUE_CHARACTERISTIC_USER_DESCRIPTION:
				case TYPE_VALUE_CHARACTERISTIC_CLIENT_CFG:
				case TYPE_VALUE_CHARACTERISTIC_SERVER_CFG:
				case TYPE_VALUE_CHARACTERISTIC_FORMAT:
				case TYPE_VALUE_CHARACTERISTIC_AGGREGATE_FORMAT:
					// All matching cases fall through to this single return.
					return true;
				default:
					return false;
			}
		}
	}

}
