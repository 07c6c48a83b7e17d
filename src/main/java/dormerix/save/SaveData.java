/*
 * Keeps the tournament profile in memory and mirrors it in a single record of the "dormerix"
 * record store: the player's name, held in PlayerProfile.name, then the cash and the next race
 * index. load reads that record once if it exists; createProfile and addRaceResult change the
 * memory state and then rewrite the record, while resetProfile clears the memory and deletes the
 * whole store. Every store error is swallowed: a failed load leaves the defaults, and a failed
 * save leaves only the memory changed.
 */
package dormerix.save;

import dormerix.screens.PlayerProfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/** The tournament profile (name, cash, next race), kept in a record store. */
public final class SaveData
{
    public static final int     RACE_COUNT  = 15;
    /** Cash won by the places 1 to 6. */
    public static final int[]   PRIZES      = { 5000, 3000, 2000, 1000, 500, 250 };

    private static final String STORE_NAME  = "dormerix";

    private static boolean      profile     = false;
    private static int          cash        = 0;
    private static int          nextRace    = 0;

    /** Reads the saved profile, if there is one. */
    public static void load()
    {
        try
        {
            // Passing true creates the store when it is absent, so a first run just finds zero
            // records.
            RecordStore store = RecordStore.openRecordStore( STORE_NAME, true );
            if ( store.getNumRecords() > 0 )
            {
                // The fields are read in the same order save writes them; the only record is
                // record 1, the first one added.
                DataInputStream input = new DataInputStream( new ByteArrayInputStream( store.getRecord( 1 ) ) );
                PlayerProfile.name = input.readUTF();
                cash = input.readInt();
                nextRace = input.readInt();
                // Set only after all three reads succeed, so a short or damaged record leaves the
                // profile marked absent.
                profile = true;
            }
            store.closeRecordStore();
        }
        catch ( Exception e )
        {
        }
    }

    public static boolean hasProfile()
    {
        return profile;
    }

    public static int getCash()
    {
        return cash;
    }

    public static int getNextRace()
    {
        return nextRace;
    }

    /** Forgets the profile, saved or not. */
    public static void resetProfile()
    {
        profile = false;
        cash = 0;
        nextRace = 0;
        PlayerProfile.name = "";
        try
        {
            // With the store gone, the next save starts from zero records and adds a fresh record
            // 1.
            RecordStore.deleteRecordStore( STORE_NAME );
        }
        catch ( Exception e )
        {
        }
    }

    /** Names the player and saves the profile. */
    public static void createProfile( String name )
    {
        PlayerProfile.name = name;
        profile = true;
        save();
    }

    /** Pays the prize of a tournament race's place and opens the next race. */
    public static void addRaceResult( int place )
    {
        // Place must be 1 to 6: place 2 adds 3000 and moves on one race, while any other place
        // throws before anything changes.
        cash += PRIZES[ place - 1 ];
        nextRace++;
        save();
    }

    private static void save()
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream( bytes );
            output.writeUTF( PlayerProfile.name );
            output.writeInt( cash );
            output.writeInt( nextRace );
            byte[] data = bytes.toByteArray();

            RecordStore store = RecordStore.openRecordStore( STORE_NAME, true );
            // The first save adds record 1 and later saves overwrite it.
            if ( store.getNumRecords() == 0 )
            {
                store.addRecord( data, 0, data.length );
            }
            else
            {
                store.setRecord( 1, data, 0, data.length );
            }
            store.closeRecordStore();
        }
        catch ( Exception e )
        {
        }
    }
}
