/*
 * Looks up texts by language index and id, loading each language's table the first time it is
 * asked for and keeping it afterwards. The loader reads the resource one character at a time, ends
 * a line at a newline or the end of input, and stores each trimmed "ID=text" line; lines that
 * start with '#' or lack a key are skipped. Ids with no entry come back unchanged.
 */
package dormerix.core;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/** The game's texts: one file of "ID=text" lines per language, /texts_<language>.txt. */
public final class Texts
{
    public static final int LANGUAGE_COUNT = 2;

    private Hashtable[] languages = new Hashtable[ LANGUAGE_COUNT ];

    public String getText( int language, String id )
    {
        // The language must be 0 to LANGUAGE_COUNT - 1.
        if ( languages[ language ] == null )
        {
            // For example, language 1 reads /texts_1.txt; a file that fails to load still caches
            // an empty table, so every lookup then returns the id.
            languages[ language ] = load( "/texts_" + language + ".txt" );
        }

        String text = (String)languages[ language ].get( id );
        return text != null ? text : id;
    }

    private Hashtable load( String resource )
    {
        Hashtable table = new Hashtable();
        try
        {
            InputStream stream = getClass().getResourceAsStream( resource );
            InputStreamReader reader = new InputStreamReader( stream, "UTF-8" );
            StringBuffer line = new StringBuffer();
            int c;
            do
            {
                c = reader.read();
                if ( c == '\n' || c == -1 )
                {
                    // Trimming also removes the carriage return of lines ending in CRLF.
                    String entry = line.toString().trim();
                    int separator = entry.indexOf( '=' );
                    // For example, "ID_YES=Yes" stores "Yes" under "ID_YES"; only the first '='
                    // splits, so the text may contain more of them.
                    if ( separator > 0 && entry.charAt( 0 ) != '#' )
                    {
                        table.put( entry.substring( 0, separator ), entry.substring( separator + 1 ) );
                    }
                    line.setLength( 0 );
                }
                else
                {
                    line.append( (char)c );
                }
            }
            while ( c != -1 );
            reader.close();
        }
        catch ( Exception e )
        {
        }
        return table;
    }
}
