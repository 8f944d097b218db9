package br.com.calnolio.selvetix.datacontainer.data.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/*
 * The schemas of the versions before 8 are not kept. Each step brings in the version 8 tables and
 * view that are still missing; tables already there are left as they are.
 */

class Migration1To2 : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) = DataContainerSchema.createAllTables(database)
}

class Migration2To3 : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) = DataContainerSchema.createAllTables(database)
}

class Migration3To4 : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) = DataContainerSchema.createAllTables(database)
}

class Migration4To5 : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) = DataContainerSchema.createAllTables(database)
}

class Migration5To6 : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) = DataContainerSchema.createAllTables(database)
}

class Migration6To7 : Migration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) = DataContainerSchema.createAllTables(database)
}

class Migration7To8 : Migration(7, 8) {
    override fun migrate(database: SupportSQLiteDatabase) = DataContainerSchema.createAllTables(database)
}
