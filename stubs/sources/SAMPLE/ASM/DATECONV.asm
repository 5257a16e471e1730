DATECONV CSECT
         STM   14,12,12(13)
         BAL   14,DATECNV1
         LM    14,12,12(13)
         BR    14
DATECNV1 DS    0H
         BR    14
         END   DATECONV
