/*
 * Exercises each DAO of BlossomDatabase against an in-memory Room database that is built before
 * each test and closed after it. Each test writes rows through bulk and single inserts and, where
 * the DAO allows it, flips a favourite flag. It then reads everything back and checks ordering,
 * replaced rows and column round-trips such as Date, Float, Boolean and null.
 * allowMainThreadQueries lets the blocking DAO calls run on the test thread.
 */
package com.zenvevel.kr.app.database

import androidx.room.Room
import com.zenvevel.kr.app.entity.LensEntity
import com.zenvevel.kr.app.entity.LipsEntity
import com.zenvevel.kr.app.entity.LipsKindEntity
import com.zenvevel.kr.app.entity.SearchEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

/** Round-trips each DAO of BlossomDatabase through the hand-written Room *_Impl classes. */
@RunWith(RobolectricTestRunner::class)
class RoomDaoTest {
    @After
    fun stopKoinAfterTest() = stopKoin() // the manifest's BlossomApplication starts Koin for each test

    private lateinit var db: BlossomDatabase

    @Before
    fun open() {
        // An in-memory database starts empty and is discarded on close, so no rows leak between
        // tests.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), BlossomDatabase::class.java)
            .allowMainThreadQueries().build()
    }

    @After
    fun close() = db.close()

    @Test
    fun lensDaoReplacesUpdatesFavouriteAndReadsNewestFirst() {
        val dao = db.lensDao()
        dao.insertLensUpdate(listOf(
            LensEntity(id = 1, name = "old", created_at = Date(1_000)),
            LensEntity(id = 2, name = "new", created_at = Date(2_000), len_categories = true)))
        // Reusing id 1 replaces the earlier row, so the name read back is old2 and dia is 14.5.
        dao.insertLensById(LensEntity(id = 1, name = "old2", created_at = Date(1_000), dia = 14.5f))
        // The flag is set after the replace, so id 1 reads back 1 while id 2 keeps 0.
        dao.updateLensFavorite(1, 1)

        val all = dao.getAllLensLocal()
        // Newest first: id 2 has created_at 2 000 ms and id 1 has 1 000 ms, giving 2, 1.
        assertEquals(listOf(2, 1), all.map { it.id })
        assertEquals(listOf("new", "old2"), all.map { it.name })
        assertEquals(true, all[0].len_categories)
        assertEquals(listOf(0, 1), all.map { it.isFavorite })
        assertEquals(14.5f, dao.getLenLocalById(1)!!.dia)
        assertNull(dao.getLenLocalById(9))
    }

    @Test
    fun lipsDaoReplacesUpdatesFavouriteAndReadsByIdAscending() = runBlocking {
        val dao = db.lipsDao()
        dao.addLipsUpdate(listOf(LipsEntity(id = 3, name = "c"), LipsEntity(id = 1, name = "a", price = 12.5f)))
        dao.insertById(LipsEntity(id = 3, name = "c2", created_at = Date(5_000), is_hot = 1))
        dao.updateLipsFavorite(1, 1)

        val all = dao.getAllLips()
        // Ids 3 then 1 were inserted but come back 1, 3. Id 3's replacement row brings its
        // created_at and is_hot with it.
        assertEquals(listOf(1, 3), all.map { it.id })
        assertEquals(listOf("a", "c2"), all.map { it.name })
        assertEquals(listOf(1, 0), all.map { it.isFavorite })
        assertEquals(12.5f, all[0].price)
        assertEquals(Date(5_000), all[1].created_at)
        assertEquals(1, all[1].is_hot)
    }

    @Test
    fun lipsKindDaoReplacesAndReadsByIdAscending() = runBlocking {
        val dao = db.lipsKindDao()
        dao.insertKindUpdate(listOf(LipsKindEntity(id = 5, name = "e"), LipsKindEntity(id = 2, name = "b")))
        // created_at = null round-trips as null, so the Date column takes nulls.
        dao.insertKindById(LipsKindEntity(id = 5, name = "e2", type_name = "matte", created_at = null))

        val all = dao.getAllLipsKind()
        assertEquals(listOf(2, 5), all.map { it.id })
        assertEquals(listOf("b", "e2"), all.map { it.name })
        assertEquals("matte", all[1].type_name)
        assertNull(all[1].created_at)
    }

    @Test
    fun searchDaoReplacesByContentRemovesAndReadsNewestFirst() = runBlocking {
        val dao = db.searchRecentDao()
        dao.add(SearchEntity("lens", Date(1_000)))
        dao.add(SearchEntity("lips", Date(2_000)))
        // Adding "lens" again replaces the first lens row. Two rows remain, and lens carries 3
        // 000, which puts it ahead of lips (2 000).
        dao.add(SearchEntity("lens", Date(3_000)))
        dao.add(SearchEntity("gone", Date(4_000)))
        // The entity passed has no stored date set, yet the row is removed, so removal matches on
        // content.
        dao.removeItem(SearchEntity("gone"))

        val all = dao.getAll()
        assertEquals(listOf("lens", "lips"), all.map { it.content })
        assertEquals(Date(3_000), all[0].dateModified)
        // clearAllTables empties every table, checked here through the search DAO.
        db.clearAllTables()
        assertEquals(0, dao.getAll().size)
    }
}
