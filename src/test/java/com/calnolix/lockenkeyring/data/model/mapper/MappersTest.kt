package com.calnolix.lockenkeyring.data.model.mapper

import com.calnolix.lockenkeyring.app.MainApplication
import com.calnolix.lockenkeyring.app.di.module.ApplicationModule
import com.calnolix.lockenkeyring.data.model.AccessPointResponse
import com.calnolix.lockenkeyring.data.model.GenericListDataResponse
import com.calnolix.lockenkeyring.data.model.GenericResponse
import com.calnolix.lockenkeyring.data.model.GenericSingleDataResponse
import com.calnolix.lockenkeyring.data.model.GetAdvertisementsServerResponse
import com.calnolix.lockenkeyring.data.model.KeyResponse
import com.calnolix.lockenkeyring.data.model.PlanningDetailResponse
import com.calnolix.lockenkeyring.data.model.PlanningsInfoResponse
import com.calnolix.lockenkeyring.domain.model.AdvertisementType
import com.calnolix.lockenkeyring.domain.model.BatteryStatus
import com.calnolix.lockenkeyring.domain.model.CalnolixKeyRollMode
import com.calnolix.lockenkeyring.domain.model.CalnolixKeyStatus
import com.calnolix.lockenkeyring.domain.model.CalnolixKeyType
import com.calnolix.lockenkeyring.domain.model.SuspendCalnolixKeyError
import com.calnolix.lockenkeyring.domain.model.WeekDay
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date

/** Server JSON, read with the app's ObjectMapper, through the mappers into domain objects. */
class MappersTest {

    private val objectMapper: ObjectMapper = ApplicationModule(MainApplication()).provideObjectMapper()

    private inline fun <reified T> read(json: String): T =
        objectMapper.readValue(json.replace('\'', '"'), object : TypeReference<T>() {})

    @Test
    fun keysPerServiceKeepNamedKeysAndFlagEmptyOrFailedServices() {
        val keys = KeysMapper.map(read<List<GenericResponse<KeyResponse>>>("""[
            {'serviceId':'s1','httpCode':200,'jsonResponse':{'accountName':'Acme','resourceList':[
              {'name':'Front','id':7,'expirationDate':'86400000','type':2,'status':0,'batteryLevel':2,
               'suspendedByUser':true,'rollTime':3600000,'rollMode':1,'serialNumber':'SN1','unknown':1},
              {'id':8,'expirationDate':'-1','type':9,'status':1}]}},
            {'serviceId':'s2','httpCode':200,'jsonResponse':{'accountName':'Empty','resourceList':[]}},
            {'serviceId':'s3','httpCode':500}]"""))

        assertEquals(3, keys.size)
        val key = keys[0]
        assertEquals("Front", key.name)
        assertEquals(7, key.id)
        assertEquals("s1", key.serviceId)
        assertEquals("Acme", key.accountName)
        assertEquals(Date(86400000), key.expirationDate)
        assertEquals(CalnolixKeyType.ISEO_MECHATRONIC, key.type)
        assertEquals(CalnolixKeyStatus.OK, key.status)
        assertEquals(BatteryStatus.LOW, key.batteryLevel)
        assertEquals(CalnolixKeyRollMode.FIXED_DURATION, key.rollMode)
        assertEquals(3600000L, key.rollTime)
        assertTrue(key.suspendedByUser)
        // The nameless key of s1 is dropped; s2 and s3 leave one placeholder each.
        assertTrue(keys[1].listEmpty && !keys[1].serviceIdError && keys[1].accountName == "s2")
        assertTrue(keys[2].serviceIdError && !keys[2].listEmpty && keys[2].name == "")

        val single = KeysMapper.map("s9", read<GenericSingleDataResponse<KeyResponse>>(
            "{'resourceDetail':{'name':'K','expirationDate':'-1','type':7,'status':1}}"))
        assertNull(single.expirationDate)
        assertNull(single.type)
        assertEquals(CalnolixKeyStatus.BLOCKED, single.status)
        assertEquals("s9", single.serviceId)
    }

    @Test
    fun accessPointsCarryPlanningIdsAndLocks() {
        val accessPoints = AccessPointsMapper.map(read<List<GenericResponse<AccessPointResponse>>>("""[
            {'serviceId':'s1','httpCode':200,'jsonResponse':{'accountName':'Acme','resourceList':[
              {'id':3,'name':'Gate','missionName':'M','plannings':[{'id':4},{'id':5}]}]}},
            {'serviceId':'s2','httpCode':200,'jsonResponse':{'resourceList':[]}}]"""))
        assertEquals(listOf(4, 5), accessPoints[0].planningIds)
        assertEquals("Acme", accessPoints[0].accountName)
        assertTrue(accessPoints[1].emptyList)

        val filtered = AccessPointsMapper.map(read<GenericListDataResponse<AccessPointResponse>>(
            "{'accountName':'Acme','resourceList':[{'name':'Door'},{'id':1}]}"), "s5")
        assertEquals(1, filtered.size)
        assertEquals("s5", filtered[0].serviceId)

        val detail = AccessPointDetailMapper.map(read<GenericSingleDataResponse<AccessPointResponse>>(
            "{'accountName':'Acme','resourceDetail':{'id':3,'name':'Gate','latitude':40.5,'longitude':-3.7," +
                "'accessPointLocks':[{'name':'L1','lockType':3},{'name':'L2','lockType':1}]}}"))
        assertEquals(40.5, detail.latitude!!, 0.0)
        assertEquals(listOf(CalnolixKeyType.ISEO_RFID, CalnolixKeyType.VIDEX_DIGITAL), detail.locks!!.map { it.lockType })
    }

    @Test
    fun advertisementsPlanningsAndErrors() {
        val advertisements = AdvertisementsMapper.map(read<List<GetAdvertisementsServerResponse>>(
            "[{'id':1,'title':'T','startDate':1000,'category':2,'summary':'S','read':false},{'id':2,'category':1,'body':'<p/>'}]"))
        assertEquals(Date(1000), advertisements[0].date)
        assertEquals(AdvertisementType.ALERT, advertisements[0].type)
        assertEquals("", advertisements[0].htmlBody)
        assertFalse(advertisements[0].read!!)
        assertEquals("<p/>", advertisements[1].htmlBody)
        assertNull(advertisements[1].date)

        val plannings = PlanningsInfoMapper.map(read<GenericListDataResponse<PlanningsInfoResponse>>(
            "{'resourceList':[{'id':1,'startDate':5,'weekDays':['1','8','9']}]}"))
        assertEquals(listOf(WeekDay.MONDAY, WeekDay.HOLIDAY), plannings[0].weekDays)

        val detail = PlanningDetailMapper.map(read<GenericSingleDataResponse<PlanningDetailResponse>>(
            "{'resourceDetail':{'id':2,'timetable':{'1':['08:00-14:00'],'8':[]}}}"))
        assertEquals(8, detail.planningDays!!.size)
        assertEquals(listOf("08:00-14:00"), detail.planningDays!![0].schedules)
        assertEquals(WeekDay.HOLIDAY, detail.planningDays!![7].weekDay)
        assertNull(detail.planningDays!![1].schedules)

        assertEquals(SuspendCalnolixKeyError.BLOCKED, SuspendKeyErrorMapper.map(
            read<GenericSingleDataResponse<KeyResponse>>("{'error':{'code':4002}}")))
        assertNull(ReactivateKeyErrorMapper.map(read<GenericSingleDataResponse<KeyResponse>>("{'error':{'code':1}}")))
    }
}
